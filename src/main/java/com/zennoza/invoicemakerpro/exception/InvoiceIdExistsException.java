/*
 * Unchecked exception with no message or state; callers match it by type alone.
 */
package com.zennoza.invoicemakerpro.exception;

public class InvoiceIdExistsException extends RuntimeException{
}
