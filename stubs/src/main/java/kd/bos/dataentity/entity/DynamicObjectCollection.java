// Stands in for the host platform's class.
package kd.bos.dataentity.entity;

import java.util.ArrayList;

import kd.bos.dataentity.metadata.dynamicobject.DynamicObjectType;

public class DynamicObjectCollection extends ArrayList<DynamicObject> {
    public DynamicObjectType getDynamicObjectType() { return new DynamicObjectType(); }
}
