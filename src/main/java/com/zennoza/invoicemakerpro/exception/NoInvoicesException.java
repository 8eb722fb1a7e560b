/*
 * Adds no state; handlers catching IllegalStateException also catch this type.
 */
package com.zennoza.invoicemakerpro.exception;

public class NoInvoicesException extends IllegalStateException{
}
