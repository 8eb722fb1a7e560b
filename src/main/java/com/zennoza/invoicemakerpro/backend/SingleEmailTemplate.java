/*
 * Supplies email subject and body text containing ::name:: placeholder tokens, either from caller
 * strings or as built-in defaults per message Type. getDefaultSingleEmailTemplate fills a template
 * for a Type, and getAvailableVariables lists the tokens a caller may offer for that same Type, so
 * both must be kept in step when a type or token is added. Nothing here substitutes the tokens;
 * they stay as literal text in subject and body.
 */
package com.zennoza.invoicemakerpro.backend;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SingleEmailTemplate implements Serializable {

    /**
     * Kinds of message; each constant selects one default template and one token list below.
     */
    public enum Type {
        NEW_INVOICE,
        INVOICE_FULLY_PAID,
        NEW_ESTIMATE,
        RECURRING_INVOICE_NO_CARD,
        RECURRING_INVOICE_AUTOBILL_SUCCESS,
        RECURRING_INVOICE_AUTOBILL_FAILED,
        STATEMENT
    }

    public String subject;
    public String body;

    /**
     * Stores both strings exactly as given, with no check for null, empty text or unknown tokens.
     */
    public static SingleEmailTemplate fromStrings(String subject, String body) {
        SingleEmailTemplate template = new SingleEmailTemplate();
        template.subject = subject;
        template.body = body;
        return template;
    }

    /**
     * Picks the text by comparing type against each constant in turn; every Type constant has a
     * branch, so only a null type falls through and returns a template whose subject and body are
     * both null.
     */
    public static SingleEmailTemplate getDefaultSingleEmailTemplate(Type type) {
        SingleEmailTemplate template = new SingleEmailTemplate();
        if (type == Type.NEW_INVOICE) {
            template.subject = "New invoice ::invoice number:: from ::company name::";
            template.body = "To view your invoice from ::company name:: with a balance of ::invoice balance::, or to download a PDF copy for your records, click the link below:\n\n::invoice link::";
        } else if (type == Type.INVOICE_FULLY_PAID) {
            template.subject = "Payment receipt for invoice ::invoice number:: from ::company name::";
            template.body = "Invoice ::invoice number:: from ::company name:: for ::invoice amount:: has been fully paid. Thank you for your payment. To download a PDF copy for your records, click the link below:\n\n::invoice link::";
        } else if (type == Type.NEW_ESTIMATE) {
            template.subject = "New estimate ::estimate number:: from ::company name::";
            template.body = "To view your estimate from ::company name:: for ::estimate amount::, or to download a PDF copy for your records, click the link below:\n\n::estimate link::";
        } else if (type == Type.RECURRING_INVOICE_AUTOBILL_FAILED) {
            template.subject = "Action required: Your credit card for invoice ::invoice number:: could not be processed";
            template.body = "Dear ::client name::,\n\nWe were unable to charge your credit card for invoice ::invoice number::. To update your credit card information and view the invoice, click the link below:\n\n::invoice link::";
        } else if (type == Type.RECURRING_INVOICE_AUTOBILL_SUCCESS) {
            // RECURRING_INVOICE_AUTOBILL_SUCCESS and RECURRING_INVOICE_NO_CARD share this subject
            // text and differ only in the body.
            template.subject = "New recurring invoice ::invoice number:: from ::company name::";
            // ::payment amount:: appears only in this body, and only
            // RECURRING_INVOICE_AUTOBILL_SUCCESS lists it in getAvailableVariables.
            template.body = "We have successfully charged your credit card ::payment amount:: for invoice ::invoice number::. To view the invoice or download a copy for your records, click the link below:\n\n::invoice link::";
        } else if (type == Type.RECURRING_INVOICE_NO_CARD) {
            template.subject = "New recurring invoice ::invoice number:: from ::company name::";
            template.body = "This is a recurring invoice from ::company name:: for ::invoice amount::. To view your invoice and setup automatic credit card payments, click the link below:\n\n::invoice link::";
        } else if (type == Type.STATEMENT) {
            template.subject = "Statement from ::company name:: as of ::statement date::";
            template.body = "This is a statement from ::company name:: for ::client name::. Your current balance due is ::statement amount::. To view your complete statement, click the link below:\n\n::statement link::";
        }
        return template;
    }

    /**
     * Builds a new list on each call, so callers may change it freely; type must be non-null,
     * since a switch on a null enum throws NullPointerException. For example, STATEMENT yields
     * five tokens while NEW_INVOICE yields six.
     */
    public static List<String> getAvailableVariables(Type type) {
        List<String> availableVariables = new ArrayList<>();
        switch (type) {
            case STATEMENT:
                availableVariables.add("::company name::");
                availableVariables.add("::client name::");
                availableVariables.add("::statement date::");
                availableVariables.add("::statement amount::");
                availableVariables.add("::statement link::");
                break;
            case NEW_ESTIMATE:
                availableVariables.add("::company name::");
                availableVariables.add("::client name::");
                availableVariables.add("::estimate link::");
                availableVariables.add("::estimate number::");
                availableVariables.add("::estimate amount::");
                break;
            // These four types fall through to one shared list of six invoice tokens, which
            // includes ::invoice balance:: even though only the NEW_INVOICE default body uses it.
            case RECURRING_INVOICE_AUTOBILL_FAILED:
            case RECURRING_INVOICE_NO_CARD:
            case NEW_INVOICE:
            case INVOICE_FULLY_PAID:
                availableVariables.add("::company name::");
                availableVariables.add("::client name::");
                availableVariables.add("::invoice link::");
                availableVariables.add("::invoice number::");
                availableVariables.add("::invoice balance::");
                availableVariables.add("::invoice amount::");
                break;
            // The same six invoice tokens plus ::payment amount::, which the default body for this
            // type uses.
            case RECURRING_INVOICE_AUTOBILL_SUCCESS:
                availableVariables.add("::company name::");
                availableVariables.add("::client name::");
                availableVariables.add("::invoice link::");
                availableVariables.add("::invoice number::");
                availableVariables.add("::invoice balance::");
                availableVariables.add("::invoice amount::");
                availableVariables.add("::payment amount::");
                break;
        }
        return availableVariables;
    }
}
