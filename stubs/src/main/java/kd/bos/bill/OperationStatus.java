// Stand-in for the platform's form status: adding new data, editing stored data, or viewing it.
package kd.bos.bill;

public enum OperationStatus {
    ADDNEW, EDIT, VIEW
}
