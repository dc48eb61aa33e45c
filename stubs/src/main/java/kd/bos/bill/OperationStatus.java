// Stands in for the host platform's class.
package kd.bos.bill;

public enum OperationStatus { EDIT, VIEW }
