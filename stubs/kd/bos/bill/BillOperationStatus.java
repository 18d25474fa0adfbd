/*
 * Stand-in for the host's bill operation status: the mode a bill is shown in.
 */
package kd.bos.bill;

public enum BillOperationStatus {
    ADDNEW, EDIT, VIEW
}
