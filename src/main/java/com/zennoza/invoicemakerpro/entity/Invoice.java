/*
 * Models an invoice or estimate: a mutable holder of payment status, client, due date and an
 * ordered list of InvoiceItem lines, plus the arithmetic that totals those lines. Each calculate
 * method walks invoiceItems and hands per-line pricing to InvoiceItem.getTotalCost and
 * InvoiceItem.calculateTaxAmount, so it needs a non-null list whose items have non-null cost,
 * quantity and taxable flag. makeInvoiceId builds the label shown to users from displayInvoiceId,
 * the client code and the numeric id. ItemSortOrder supplies comparators for ordering the line
 * list, and equals and hashCode cover every field.
 */
package com.zennoza.invoicemakerpro.entity;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;

public class Invoice implements Serializable
{
    public enum InvoiceType { INVOICE, ESTIMATE }

    /**
     * Each constant carries a comparator over one InvoiceItem property, for use when sorting the
     * item list. Every comparator calls compareTo on the property directly, so a null property on
     * either item throws NullPointerException. AMOUNT compares unit cost while PRICE compares line
     * total (unit cost times quantity): for items 5 x 2.00 and 1 x 8.00, AMOUNT puts the first
     * item first and PRICE puts the second first.
     */
    public enum ItemSortOrder
    {
        AMOUNT (new Comparator<InvoiceItem>() {
            @Override
            public int compare(InvoiceItem o1, InvoiceItem o2) {
                return o1.getItemCost().compareTo(o2.getItemCost());
            }
        }),
        QUANTITY(new Comparator<InvoiceItem>() {
            @Override
            public int compare(InvoiceItem o1, InvoiceItem o2) {
                return o1.getQuantity().compareTo(o2.getQuantity());
            }
        }),
        NAME(new Comparator<InvoiceItem>() {
            @Override
            public int compare(InvoiceItem o1, InvoiceItem o2) {
                return o1.getItemName().compareTo(o2.getItemName());
            }
        }),
        PRICE(new Comparator<InvoiceItem>() {
            @Override
            public int compare(InvoiceItem o1, InvoiceItem o2) {
                return o1.getTotalCost().compareTo(o2.getTotalCost());
            }
        }),
        /**
         * Boolean ordering puts non-taxable (false) items before taxable ones.
         */
        TAXABILITY(new Comparator<InvoiceItem>() {
            @Override
            public int compare(InvoiceItem o1, InvoiceItem o2) {
                return o1.getTaxable().compareTo(o2.getTaxable());
            }
        }),
        /**
         * Ascending by the stored sortIndex, giving back the user-defined line order.
         */
        SORT_INDEX(new Comparator<InvoiceItem>() {
            @Override
            public int compare(InvoiceItem o1, InvoiceItem o2) {
                return o1.getSortIndex().compareTo(o2.getSortIndex());
            }
        });

        private Comparator<InvoiceItem> invoiceItemComparator;

        ItemSortOrder(Comparator<InvoiceItem> invoiceItemComparator) {
            this.invoiceItemComparator = invoiceItemComparator;
        }

        public Comparator<InvoiceItem> getInvoiceItemComparator() {
            return invoiceItemComparator;
        }
    }

    private Long invoiceId;
    private Date dueDate;
    private Boolean paid;
    /**
     * Amount already received; InvoiceGenerationRequest replaces a null here with zero before
     * subtracting it from the total.
     */
    private BigDecimal amountPaid;
    /**
     * Ordered line items; the calculate methods need this to be non-null, and equality is
     * order-sensitive because ArrayList.equals compares element by element.
     */
    private ArrayList<InvoiceItem> invoiceItems;
    private Client client;
    private String customMessage;
    private InvoiceType invoiceType;
    private String displayInvoiceId;
    private String signatureUrl;
    private String uuid;

    public Invoice() {}

    public Invoice(Long invoiceId, Date dueDate, Boolean paid, BigDecimal amountPaid, ArrayList<InvoiceItem> invoiceItems, Client client, String customMessage, InvoiceType invoiceType, String displayInvoiceId, String signatureUrl, String uuid) {
        this.invoiceId = invoiceId;
        this.dueDate = dueDate;
        this.paid = paid;
        this.amountPaid = amountPaid;
        this.invoiceItems = invoiceItems;
        this.client = client;
        this.customMessage = customMessage;
        this.invoiceType = invoiceType;
        this.displayInvoiceId = displayInvoiceId;
        this.signatureUrl = signatureUrl;
        this.uuid = uuid;
    }

    public Long getInvoiceId() {
        return invoiceId;
    }

    public void setInvoiceId(Long invoiceId) {
        this.invoiceId = invoiceId;
    }

    public Date getDueDate() {
        return dueDate;
    }

    public void setDueDate(Date dueDate) {
        this.dueDate = dueDate;
    }

    public Boolean getPaid() {
        return paid;
    }

    public BigDecimal getAmountPaid() {
        return amountPaid;
    }

    public void setAmountPaid(BigDecimal amountPaid) {
        this.amountPaid = amountPaid;
    }

    public ArrayList<InvoiceItem> getInvoiceItems() {
        return invoiceItems;
    }

    public Client getClient() {
        return client;
    }

    public void setClient(Client client) {
        this.client = client;
    }

    public String getCustomMessage() {
        return customMessage;
    }

    public void setCustomMessage(String customMessage) {
        this.customMessage = customMessage;
    }

    public InvoiceType getInvoiceType() {
        return invoiceType;
    }

    public void setInvoiceType(InvoiceType invoiceType) {
        this.invoiceType = invoiceType;
    }

    public String getDisplayInvoiceId() {
        return displayInvoiceId;
    }

    public void setDisplayInvoiceId(String displayInvoiceId) {
        this.displayInvoiceId = displayInvoiceId;
    }

    public String getSignatureUrl() {
        return signatureUrl;
    }

    public void setSignatureUrl(String signatureUrl) {
        this.signatureUrl = signatureUrl;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    /**
     * Sums every line's total plus, for taxable lines, its tax, giving the grand total before any
     * payment is subtracted. A line's customTaxRate overrides defaultTaxRate and both are
     * percentages, so a line totalling 100 at rate 8 contributes 108. An empty list yields zero.
     */
    public BigDecimal calculateInvoiceAmount(Double defaultTaxRate)
    {
        BigDecimal amount = new BigDecimal(0);
        for (InvoiceItem invoiceItem : invoiceItems)
        {
            //calculate the amount of the item
            BigDecimal totalItemCost = invoiceItem.getTotalCost();

            //if it's taxable, then add the tax amount to the totalItemCost
            if(invoiceItem.getTaxable())
            {
                // Unboxing to double means a null defaultTaxRate throws NullPointerException when
                // a taxable line has no custom rate; the unboxing of getTaxable above likewise
                // throws on a null flag.
                double itemTaxRate = invoiceItem.getCustomTaxRate() == null ? defaultTaxRate : invoiceItem.getCustomTaxRate();
                totalItemCost = totalItemCost.add(invoiceItem.calculateTaxAmount(itemTaxRate));
            }

            //add that amount to the running total
            amount = amount.add(totalItemCost);
        }
        return amount;
    }

    /**
     * Sum of line totals without tax, which equals calculateInvoiceAmount minus calculateTaxAmount
     * for the same rate.
     */
    public BigDecimal calculatePretaxAmount()
    {
        BigDecimal amount = new BigDecimal(0);
        for (InvoiceItem invoiceItem : invoiceItems)
        {
            //calculate the amount of the item
            BigDecimal totalItemCost = invoiceItem.getTotalCost();

            //add that amount to the running total
            amount = amount.add(totalItemCost);
        }
        return amount;
    }

    /**
     * Only the tax part: taxable lines add calculateTaxAmount at their own rate or the default,
     * and other lines add nothing. For a taxable line of 100 at 8% and a non-taxable line of 50,
     * the result is 8.
     */
    public BigDecimal calculateTaxAmount(Double defaultTaxRate)
    {
        BigDecimal amount = new BigDecimal(0);
        for (InvoiceItem invoiceItem : invoiceItems)
        {
            //if it's taxable, then add the tax amount to the running total
            if(invoiceItem.getTaxable())
            {
                double taxRate = invoiceItem.getCustomTaxRate() == null ? defaultTaxRate : invoiceItem.getCustomTaxRate();
                amount = amount.add(invoiceItem.calculateTaxAmount(taxRate));
            }
        }
        return amount;
    }

    /**
     * Builds the user-facing label. A null or blank displayInvoiceId falls back to the client code
     * followed by the numeric id (code AB, id 42 gives AB42; a null id prints as null); a purely
     * numeric displayInvoiceId gets the client code prefixed (007 gives AB007); any other value,
     * such as INV-7, is returned unchanged. The first two branches need a non-null client.
     */
    public String makeInvoiceId()
    {
        String invoiceId = getDisplayInvoiceId();
        if(invoiceId == null || "".equals(invoiceId.trim()))
        {
            invoiceId = String.format("%s%d", getClient().getClientCode(), getInvoiceId());
        }
        else
        {
            // Character.isDigit accepts any Unicode decimal digit, not only ASCII 0-9.
            boolean invoiceNumberIsDigits = true;
            char[] invoiceIdChars = invoiceId.toCharArray();
            for (char invoiceIdChar : invoiceIdChars) {
                if (!Character.isDigit(invoiceIdChar)) {
                    invoiceNumberIsDigits = false;
                    break;
                }
            }
            if(invoiceNumberIsDigits)
            {
                invoiceId = String.format("%s%s", getClient().getClientCode(), invoiceId);
            }
        }
        return invoiceId;
    }

    /**
     * Compares all eleven fields. amountPaid uses BigDecimal.equals, which is scale-sensitive, so
     * 5.0 and 5.00 make two invoices unequal; items are compared in list order through
     * InvoiceItem.equals.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Invoice invoice = (Invoice) o;

        if (amountPaid != null ? !amountPaid.equals(invoice.amountPaid) : invoice.amountPaid != null)
            return false;
        if (client != null ? !client.equals(invoice.client) : invoice.client != null) return false;
        if (customMessage != null ? !customMessage.equals(invoice.customMessage) : invoice.customMessage != null)
            return false;
        if (displayInvoiceId != null ? !displayInvoiceId.equals(invoice.displayInvoiceId) : invoice.displayInvoiceId != null)
            return false;
        if (dueDate != null ? !dueDate.equals(invoice.dueDate) : invoice.dueDate != null) return false;
        if (invoiceId != null ? !invoiceId.equals(invoice.invoiceId) : invoice.invoiceId != null)
            return false;
        if (invoiceItems != null ? !invoiceItems.equals(invoice.invoiceItems) : invoice.invoiceItems != null)
            return false;
        if (invoiceType != invoice.invoiceType) return false;
        if (paid != null ? !paid.equals(invoice.paid) : invoice.paid != null) return false;
        if (signatureUrl != null ? !signatureUrl.equals(invoice.signatureUrl) : invoice.signatureUrl != null)
            return false;
        return !(uuid != null ? !uuid.equals(invoice.uuid) : invoice.uuid != null);

    }

    /**
     * Combines the same eleven fields as equals with the multiply-by-31 scheme, null counting as
     * 0, so equal invoices hash alike; since the fields are mutable, changing an invoice held in a
     * hash-based collection changes its hash.
     */
    @Override
    public int hashCode() {
        int result = invoiceId != null ? invoiceId.hashCode() : 0;
        result = 31 * result + (dueDate != null ? dueDate.hashCode() : 0);
        result = 31 * result + (paid != null ? paid.hashCode() : 0);
        result = 31 * result + (amountPaid != null ? amountPaid.hashCode() : 0);
        result = 31 * result + (invoiceItems != null ? invoiceItems.hashCode() : 0);
        result = 31 * result + (client != null ? client.hashCode() : 0);
        result = 31 * result + (customMessage != null ? customMessage.hashCode() : 0);
        result = 31 * result + (invoiceType != null ? invoiceType.hashCode() : 0);
        result = 31 * result + (displayInvoiceId != null ? displayInvoiceId.hashCode() : 0);
        result = 31 * result + (signatureUrl != null ? signatureUrl.hashCode() : 0);
        result = 31 * result + (uuid != null ? uuid.hashCode() : 0);
        return result;
    }
}
