// Stands in for the host platform's class.
package kd.bos.dataentity.metadata.dynamicobject;

import kd.bos.dataentity.entity.DynamicObject;

public class DynamicObjectType {
    public Object createInstance() { return new DynamicObject(); }
}
