/*
 * Builds entries for a company's activity feed. Each entry has an event type, a company id, the id
 * of the main entity involved, its creation time in epoch milliseconds, and a map of string
 * details. Every static factory creates a fresh item, stamps the current time, and fills the map
 * with keys specific to that event, so readers must choose keys based on type. There is no shared
 * state; the factories only read the system clock.
 */
package com.zennoza.invoicemakerpro.backend;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class CompanyFeedItem implements Serializable {

    /**
     * Set by the factory that built the item. It decides which entity entity_id refers to and
     * which parameter keys are present.
     */
    public Type type;

    /**
     * Every factory copies its companyId argument here unchanged.
     */
    public String company_id;

    /**
     * What this refers to depends on type. It is the client id for document opened, delivered and
     * failed-delivery events. It is the expense, product, document, new child invoice, payment,
     * estimate or recurring profile id for the matching factories. It stays null for
     * companyCreated, userInvited and userAcceptedInvite.
     */
    public String entity_id;

    /**
     * Milliseconds since the Unix epoch, read from System.currentTimeMillis when the factory runs,
     * not when the event happened.
     */
    public Long creation_epoch;

    /**
     * These are for keeping the concerned ids and values that are referenced in this event.
     * The key is the context of the value and the value is the actual value within the key.
     * For example, if a payment is recorded, there is a key called "payment_id".
     */
    public Map<String, String> parameters;

    /**
     * The entity is the client, not the document. The document id goes under "document_id", while
     * the delivered and failed-delivery factories store their document id under
     * "document_display_id".
     */
    public static CompanyFeedItem documentOpened(String companyId, String clientId, String sendStatusId, String documentId, Invoice.Type type, String openerEmail) {
        CompanyFeedItem item = new CompanyFeedItem();
        item.type = Type.DOCUMENT_OPENED;
        item.company_id = companyId;
        item.entity_id = clientId;
        item.creation_epoch = System.currentTimeMillis();
        // HashMap accepts null values, so a null argument below becomes a key mapped to null
        // rather than a missing key.
        item.parameters = new HashMap<>();
        item.parameters.put("send_history_id", sendStatusId);
        item.parameters.put("document_id", documentId);
        // Stores the Invoice.Type constant's name. A null type throws NullPointerException here,
        // so no item is returned.
        item.parameters.put("document_type", type.name());
        item.parameters.put("opener_email", openerEmail);
        return item;
    }

    /**
     * The total is stored under "amount" exactly as the caller formatted it; no parsing or
     * rounding happens.
     */
    public static CompanyFeedItem expenseApproved(String companyId, String expenseId, String approvedBy, String merchantName, String totalString) {
        CompanyFeedItem item = new CompanyFeedItem();
        item.type = Type.EXPENSE_APPROVED;
        item.company_id = companyId;
        item.entity_id = expenseId;
        item.creation_epoch = System.currentTimeMillis();
        item.parameters = new HashMap<>();
        item.parameters.put("approved_by", approvedBy);
        item.parameters.put("merchant_name", merchantName);
        item.parameters.put("amount", totalString);
        return item;
    }

    /**
     * Uses the same keys as expenseApproved except that "deleted_by" replaces "approved_by".
     */
    public static CompanyFeedItem expenseDeleted(String companyId, String expenseId, String deletedBy, String merchantName, String totalString) {
        CompanyFeedItem item = new CompanyFeedItem();
        item.type = Type.EXPENSE_DELETED;
        item.company_id = companyId;
        item.entity_id = expenseId;
        item.creation_epoch = System.currentTimeMillis();
        item.parameters = new HashMap<>();
        item.parameters.put("deleted_by", deletedBy);
        item.parameters.put("merchant_name", merchantName);
        item.parameters.put("amount", totalString);
        return item;
    }

    /**
     * The recipient address goes under "sent_to" and the sender under "sent_by". The sendStatusId
     * links the item back to a send history record under "send_history_id".
     */
    public static CompanyFeedItem documentDelivered(String companyId, String clientId, String sendStatusId, String documentId, Invoice.Type type, String emailSentTo, String senderEmail) {
        CompanyFeedItem item = new CompanyFeedItem();
        item.type = Type.DOCUMENT_DELIVERED;
        item.company_id = companyId;
        item.entity_id = clientId;
        item.creation_epoch = System.currentTimeMillis();
        item.parameters = new HashMap<>();
        item.parameters.put("send_history_id", sendStatusId);
        item.parameters.put("document_display_id", documentId);
        item.parameters.put("document_type", type.name());
        item.parameters.put("sent_to", emailSentTo);
        item.parameters.put("sent_by", senderEmail);
        return item;
    }

    /**
     * Sets the same keys as documentDelivered and differs from it only in type.
     */
    public static CompanyFeedItem documentFailedDelivery(String companyId, String clientId, String sendStatusId, String documentId, Invoice.Type type, String emailSentTo, String senderEmail) {
        CompanyFeedItem item = new CompanyFeedItem();
        item.type = Type.DOCUMENT_FAILED_DELIVERY;
        item.company_id = companyId;
        item.entity_id = clientId;
        item.creation_epoch = System.currentTimeMillis();
        item.parameters = new HashMap<>();
        item.parameters.put("send_history_id", sendStatusId);
        item.parameters.put("document_display_id", documentId);
        item.parameters.put("document_type", type.name());
        item.parameters.put("sent_to", emailSentTo);
        item.parameters.put("sent_by", senderEmail);
        return item;
    }

    /**
     * The productAcquisitionTotal argument is stored under "cost_per_item", and productQuantity
     * under "quantity_acquired". Both are kept as the given strings, so no product of the two is
     * computed.
     */
    public static CompanyFeedItem inventoryAcquired(String companyId, String productId, String productName, String productQuantity, String productAcquisitionTotal, String creatorEmail) {
        CompanyFeedItem item = new CompanyFeedItem();
        item.type = Type.PRODUCT_INVENTORY_ACQUIRED;
        item.company_id = companyId;
        item.entity_id = productId;
        item.creation_epoch = System.currentTimeMillis();
        item.parameters = new HashMap<>();
        item.parameters.put("product_name", productName);
        item.parameters.put("quantity_acquired", productQuantity);
        item.parameters.put("cost_per_item", productAcquisitionTotal);
        item.parameters.put("recorded_by", creatorEmail);
        return item;
    }

    /**
     * There is no entity for this event, so entity_id stays null and only the company name is
     * recorded.
     */
    public static CompanyFeedItem companyCreated(String companyId, String companyName) {
        CompanyFeedItem item = new CompanyFeedItem();
        item.type = Type.COMPANY_CREATED;
        item.company_id = companyId;
        item.creation_epoch = System.currentTimeMillis();
        item.parameters = new HashMap<>();
        item.parameters.put("name", companyName);
        return item;
    }

    /**
     * Records the product's name at creation time, so later renames do not change this entry.
     */
    public static CompanyFeedItem productCreated(String companyId, String productId, String productName, String email) {
        CompanyFeedItem item = new CompanyFeedItem();
        item.type = Type.PRODUCT_CREATED;
        item.company_id = companyId;
        item.entity_id = productId;
        item.creation_epoch = System.currentTimeMillis();
        item.parameters = new HashMap<>();
        item.parameters.put("product_name", productName);
        item.parameters.put("created_by", email);
        return item;
    }

    /**
     * The name is captured when the item is built, so it stays readable after the product itself
     * is gone.
     */
    public static CompanyFeedItem productDeleted(String companyId, String productId, String productName, String email) {
        CompanyFeedItem item = new CompanyFeedItem();
        item.type = Type.PRODUCT_DELETED;
        item.company_id = companyId;
        item.entity_id = productId;
        item.creation_epoch = System.currentTimeMillis();
        item.parameters = new HashMap<>();
        item.parameters.put("product_name", productName);
        item.parameters.put("deleted_by", email);
        return item;
    }

    /**
     * The entity is the new client. Its name and the creator's email are copied into parameters.
     */
    public static CompanyFeedItem clientCreated(String companyId, String clientId, String clientName, String email) {
        CompanyFeedItem item = new CompanyFeedItem();
        item.type = Type.CLIENT_CREATED;
        item.company_id = companyId;
        item.entity_id = clientId;
        item.creation_epoch = System.currentTimeMillis();
        item.parameters = new HashMap<>();
        item.parameters.put("client_name", clientName);
        item.parameters.put("created_by", email);
        return item;
    }

    /**
     * Keeps the client's name in parameters so the entry still has a label after deletion.
     */
    public static CompanyFeedItem clientDeleted(String companyId, String clientId, String clientName, String email) {
        CompanyFeedItem item = new CompanyFeedItem();
        item.type = Type.CLIENT_DELETED;
        item.company_id = companyId;
        item.entity_id = clientId;
        item.creation_epoch = System.currentTimeMillis();
        item.parameters = new HashMap<>();
        item.parameters.put("client_name", clientName);
        item.parameters.put("deleted_by", email);
        return item;
    }

    /**
     * entity_id holds the internal document id, while the user-facing display id and the document
     * type go into parameters.
     */
    public static CompanyFeedItem documentCreated(String companyId, String documentId, String documentDisplayId, Invoice.Type documentType, String creatorEmail) {
        CompanyFeedItem item = new CompanyFeedItem();
        item.type = Type.DOCUMENT_CREATED;
        item.company_id = companyId;
        item.entity_id = documentId;
        item.creation_epoch = System.currentTimeMillis();
        item.parameters = new HashMap<>();
        item.parameters.put("document_display_id", documentDisplayId);
        item.parameters.put("document_type", documentType.name());
        item.parameters.put("created_by", creatorEmail);
        return item;
    }

    /**
     * Mirrors documentCreated, with "deleted_by" in place of "created_by".
     */
    public static CompanyFeedItem documentDeleted(String companyId, String documentId, String documentDisplayId, Invoice.Type documentType, String email) {
        CompanyFeedItem item = new CompanyFeedItem();
        item.type = Type.DOCUMENT_DELETED;
        item.company_id = companyId;
        item.entity_id = documentId;
        item.creation_epoch = System.currentTimeMillis();
        item.parameters = new HashMap<>();
        item.parameters.put("document_display_id", documentDisplayId);
        item.parameters.put("document_type", documentType.name());
        item.parameters.put("deleted_by", email);
        return item;
    }

    /**
     * The entity is the newly generated child invoice. The parent recurring invoice is referenced
     * only through its id and display id in parameters. Its total is stored under
     * "invoice_amount".
     */
    public static CompanyFeedItem invoiceRecurs(String companyId, String newChildInvoiceId, String newChildInvoiceDisplayId, String recurringInvoiceId, String recurringInvoiceDisplayId, String invoiceTotal) {
        CompanyFeedItem item = new CompanyFeedItem();
        item.type = Type.INVOICE_RECURS;
        item.company_id = companyId;
        item.entity_id = newChildInvoiceId;
        item.creation_epoch = System.currentTimeMillis();
        item.parameters = new HashMap<>();
        item.parameters.put("recurring_invoice_id", recurringInvoiceId);
        item.parameters.put("recurring_invoice_display_id", recurringInvoiceDisplayId);
        item.parameters.put("invoice_display_id", newChildInvoiceDisplayId);
        item.parameters.put("invoice_amount", invoiceTotal);
        return item;
    }

    /**
     * paymentId becomes entity_id, while the separate id argument is stored under "payment_id".
     * Both are taken as given and never checked against each other. This factory alone among the
     * payment factories adds "recorded_by".
     */
    public static CompanyFeedItem paymentRecorded(String companyId, String paymentId, String invoiceDisplayId, String id, String amountString, String createdBy) {
        CompanyFeedItem item = new CompanyFeedItem();
        item.type = Type.PAYMENT_RECORDED;
        item.company_id = companyId;
        item.entity_id = paymentId;
        item.creation_epoch = System.currentTimeMillis();
        item.parameters = new HashMap<>();
        item.parameters.put("payment_id", id);
        item.parameters.put("invoice_display_id", invoiceDisplayId);
        item.parameters.put("amount", amountString);
        item.parameters.put("recorded_by", createdBy);
        return item;
    }

    /**
     * Same keys as paymentDeleted and onlinePaymentRefunded; the only difference is the type.
     */
    public static CompanyFeedItem onlinePaymentRecorded(String companyId, String paymentId, String invoiceDisplayId, String id, String amountString) {
        CompanyFeedItem item = new CompanyFeedItem();
        item.type = Type.ONLINE_PAYMENT_RECORDED;
        item.company_id = companyId;
        item.entity_id = paymentId;
        item.creation_epoch = System.currentTimeMillis();
        item.parameters = new HashMap<>();
        item.parameters.put("payment_id", id);
        item.parameters.put("amount", amountString);
        item.parameters.put("invoice_display_id", invoiceDisplayId);
        return item;
    }

    /**
     * Records a refund using the same three parameter keys as the other online payment event.
     */
    public static CompanyFeedItem onlinePaymentRefunded(String companyId, String paymentId, String invoiceDisplayId, String id, String amountString) {
        CompanyFeedItem item = new CompanyFeedItem();
        item.type = Type.ONLINE_PAYMENT_REFUNDED;
        item.company_id = companyId;
        item.entity_id = paymentId;
        item.creation_epoch = System.currentTimeMillis();
        item.parameters = new HashMap<>();
        item.parameters.put("payment_id", id);
        item.parameters.put("invoice_display_id", invoiceDisplayId);
        item.parameters.put("amount", amountString);
        return item;
    }

    /**
     * Sets the same keys as onlinePaymentRecorded, so only type tells a deletion apart.
     */
    public static CompanyFeedItem paymentDeleted(String companyId, String paymentId, String invoiceDisplayId, String id, String amountString) {
        CompanyFeedItem item = new CompanyFeedItem();
        item.type = Type.PAYMENT_DELETED;
        item.company_id = companyId;
        item.entity_id = paymentId;
        item.creation_epoch = System.currentTimeMillis();
        item.parameters = new HashMap<>();
        item.parameters.put("payment_id", id);
        item.parameters.put("amount", amountString);
        item.parameters.put("invoice_display_id", invoiceDisplayId);
        return item;
    }

    /**
     * The invitee has no id yet at this point, so entity_id stays null and only the email is kept.
     */
    public static CompanyFeedItem userInvited(String companyId, String invitedProspectiveUserEmail) {
        CompanyFeedItem item = new CompanyFeedItem();
        item.type = Type.USER_INVITED;
        item.company_id = companyId;
        item.creation_epoch = System.currentTimeMillis();
        item.parameters = new HashMap<>();
        item.parameters.put("invited_user", invitedProspectiveUserEmail);
        return item;
    }

    /**
     * Like userInvited, there is no entity_id; the accepting user's email is stored under
     * "accepting_user".
     */
    public static CompanyFeedItem userAcceptedInvite(String companyId, String acceptingUserEmail) {
        CompanyFeedItem item = new CompanyFeedItem();
        item.type = Type.USER_ACCEPTED_INVITE;
        item.company_id = companyId;
        item.creation_epoch = System.currentTimeMillis();
        item.parameters = new HashMap<>();
        item.parameters.put("accepting_user", acceptingUserEmail);
        return item;
    }

    /**
     * The entity is the source estimate. The resulting invoice is known only by its display id in
     * parameters.
     */
    public static CompanyFeedItem estimateConvertedToInvoice(String companyId, String estimateId, String newInvoiceDisplayId, String convertingUserEmail) {
        CompanyFeedItem item = new CompanyFeedItem();
        item.type = Type.ESTIMATE_CONVERTED_TO_INVOICE;
        item.company_id = companyId;
        item.entity_id = estimateId;
        item.creation_epoch = System.currentTimeMillis();
        item.parameters = new HashMap<>();
        item.parameters.put("converted_by", convertingUserEmail);
        item.parameters.put("invoice_display_id", newInvoiceDisplayId);
        return item;
    }

    /**
     * Stored with type RECURRING_PROFILE_CREATED, even though the method name speaks of a
     * recurring invoice.
     */
    public static CompanyFeedItem recurringInvoiceCreated(String companyId, String recurringProfileId, String recurringProfileDisplayId, String creatingUserEmail) {
        CompanyFeedItem item = new CompanyFeedItem();
        item.type = Type.RECURRING_PROFILE_CREATED;
        item.company_id = companyId;
        item.entity_id = recurringProfileId;
        item.creation_epoch = System.currentTimeMillis();
        item.parameters = new HashMap<>();
        item.parameters.put("recurring_invoice_display_id", recurringProfileDisplayId);
        item.parameters.put("created_by", creatingUserEmail);

        return item;
    }

    /**
     * Each of the 22 constants is set by exactly one factory above, so the constant identifies
     * which parameter keys to expect.
     */
    public enum Type {
        DOCUMENT_CREATED,
        RECURRING_PROFILE_CREATED,
        DOCUMENT_OPENED,
        DOCUMENT_DELIVERED,
        DOCUMENT_FAILED_DELIVERY,
        INVOICE_RECURS,
        PAYMENT_RECORDED,
        ONLINE_PAYMENT_RECORDED,
        DOCUMENT_DELETED,
        ONLINE_PAYMENT_REFUNDED,
        PAYMENT_DELETED,
        CLIENT_CREATED,
        CLIENT_DELETED,
        PRODUCT_CREATED,
        PRODUCT_DELETED,
        PRODUCT_INVENTORY_ACQUIRED,
        COMPANY_CREATED,
        USER_INVITED,
        USER_ACCEPTED_INVITE,
        ESTIMATE_CONVERTED_TO_INVOICE,
        EXPENSE_APPROVED,
        EXPENSE_DELETED,
    }
}
