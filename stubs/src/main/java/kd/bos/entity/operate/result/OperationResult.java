// Stands in for the host platform's class.
package kd.bos.entity.operate.result;

import java.util.HashMap;
import java.util.Map;

public class OperationResult {
    private final boolean success;
    private final Map<String, String> customData = new HashMap<>();

    public OperationResult(boolean success) { this.success = success; }
    public boolean isSuccess() { return success; }
    public Map<String, String> getCustomData() { return customData; }
}
