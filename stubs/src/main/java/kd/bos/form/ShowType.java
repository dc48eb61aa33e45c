// Stands in for the host platform's class.
package kd.bos.form;

public enum ShowType { MainNewTabPage, Modal }
