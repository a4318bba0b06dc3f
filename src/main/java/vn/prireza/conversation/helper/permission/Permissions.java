/*
 * Three constants for a permission's status: granted, denied or not found.
 */
package vn.prireza.conversation.helper.permission;

public enum Permissions {
    GRANTED,DENIED, NOT_FOUND
}
