/*
 * One line of an invoice: name, quantity, unit cost, whether it is taxed, an optional per-line tax
 * rate and a sort position. getTotalCost multiplies cost by quantity and calculateTaxAmount
 * applies a percentage rate to that total; Invoice and InvoiceGenerationRequest build their sums
 * from these two methods. Each instance also gets a random UUID at creation that tells objects
 * apart independently of the stored id and stays out of equals and hashCode.
 */
package com.zennoza.invoicemakerpro.entity;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.UUID;

public class InvoiceItem implements Serializable, Comparable<InvoiceItem>
{
    /**
     * Generated per instance, including copies made by deepCopy, so it distinguishes objects whose
     * fields, and thus equals, match.
     */
    private UUID randomUuid = UUID.randomUUID();
    private Long invoiceItemId;
    private String itemName;
    private Double quantity;
    private BigDecimal itemCost;
    private Boolean taxable;
    /**
     * Percentage that overrides the invoice-wide default when non-null; null means the default
     * applies.
     */
    private Double customTaxRate;
    private Integer sortIndex;

    public InvoiceItem(Long invoiceItemId, String itemName, Double quantity, BigDecimal itemCost, Boolean taxable, Double customTaxRate, Integer sortIndex)
    {
        this.invoiceItemId = invoiceItemId;
        this.itemName = itemName;
        this.quantity = quantity;
        this.itemCost = itemCost;
        this.taxable = taxable;
        this.customTaxRate = customTaxRate;
        this.sortIndex = sortIndex;
    }

    public Long getInvoiceItemId() {
        return invoiceItemId;
    }

    public void setInvoiceItemId(Long invoiceItemId) {
        this.invoiceItemId = invoiceItemId;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public Double getQuantity() {
        return quantity;
    }

    public void setQuantity(Double quantity) {
        this.quantity = quantity;
    }

    public BigDecimal getItemCost() {
        return itemCost;
    }

    /**
     * Unit cost times quantity. new BigDecimal(double) keeps the double's exact binary value:
     * quantity 3.0 gives exactly 3, so cost 2.50 yields 7.50, but a quantity like 0.1 carries a
     * long decimal expansion into the product. A null cost or quantity throws
     * NullPointerException.
     */
    public BigDecimal getTotalCost()
    {
        return getItemCost().multiply(new BigDecimal(getQuantity()));
    }

    public void setItemCost(BigDecimal itemCost) {
        this.itemCost = itemCost;
    }

    public Boolean getTaxable() {
        return taxable;
    }

    public void setTaxable(Boolean taxable) {
        this.taxable = taxable;
    }

    public Double getCustomTaxRate() {
        return customTaxRate;
    }

    public void setCustomTaxRate(Double customTaxRate) {
        this.customTaxRate = customTaxRate;
    }

    public UUID getRandomUuid() {
        return randomUuid;
    }

    /**
     * Treats the argument as a percentage: a line totalling 200 at rate 8 gives 200 x 0.08 = 16,
     * with the rate's binary double value carried into the BigDecimal. A null rate throws
     * NullPointerException when unboxed for the division.
     */
    public BigDecimal calculateTaxAmount(Double defaultTaxRate)
    {
        return getTotalCost().multiply(new BigDecimal(defaultTaxRate / 100));   //divide by 100 to get percentage
    }

    public Integer getSortIndex() {
        return sortIndex;
    }

    public void setSortIndex(Integer sortIndex) {
        this.sortIndex = sortIndex;
    }

    /**
     * Compares the seven data fields but not randomUuid; itemCost uses scale-sensitive
     * BigDecimal.equals, so 2.5 and 2.50 differ.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        InvoiceItem that = (InvoiceItem) o;

        if (customTaxRate != null ? !customTaxRate.equals(that.customTaxRate) : that.customTaxRate != null)
            return false;
        if (invoiceItemId != null ? !invoiceItemId.equals(that.invoiceItemId) : that.invoiceItemId != null)
            return false;
        if (itemCost != null ? !itemCost.equals(that.itemCost) : that.itemCost != null) return false;
        if (itemName != null ? !itemName.equals(that.itemName) : that.itemName != null) return false;
        if (quantity != null ? !quantity.equals(that.quantity) : that.quantity != null) return false;
        if (sortIndex != null ? !sortIndex.equals(that.sortIndex) : that.sortIndex != null) return false;
        return !(taxable != null ? !taxable.equals(that.taxable) : that.taxable != null);

    }

    /**
     * Uses the same seven fields as equals, so equal items hash alike.
     */
    @Override
    public int hashCode() {
        int result = invoiceItemId != null ? invoiceItemId.hashCode() : 0;
        result = 31 * result + (itemName != null ? itemName.hashCode() : 0);
        result = 31 * result + (quantity != null ? quantity.hashCode() : 0);
        result = 31 * result + (itemCost != null ? itemCost.hashCode() : 0);
        result = 31 * result + (taxable != null ? taxable.hashCode() : 0);
        result = 31 * result + (customTaxRate != null ? customTaxRate.hashCode() : 0);
        result = 31 * result + (sortIndex != null ? sortIndex.hashCode() : 0);
        return result;
    }

    /**
     * Includes the random UUID, so two equal items print differently; customTaxRate and sortIndex
     * are not shown.
     */
    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append("InvoiceItem");
        sb.append("{invoiceItemId=").append(invoiceItemId);
        sb.append(", itemName='").append(itemName).append('\'');
        sb.append(", quantity=").append(quantity);
        sb.append(", itemCost=").append(itemCost);
        sb.append(", taxable=").append(taxable);
        sb.append(", randomUuid=").append(randomUuid);
        sb.append('}');
        return sb.toString();
    }

    /**
     * Natural order is by item name, matching ItemSortOrder.NAME; distinct items can share a name,
     * so this order does not agree with equals, and a null name throws NullPointerException.
     */
    @Override
    public int compareTo(InvoiceItem o) {
        return getItemName().compareTo(o.getItemName());
    }

    /**
     * Copies every field except invoiceItemId, which becomes null, while the field initializer
     * gives the copy a fresh randomUuid; itemCost is shared, BigDecimal being immutable. Since
     * equals includes the id, a copy of an item with a non-null id is not equal to it.
     */
    public InvoiceItem deepCopy()
    {
        return new InvoiceItem(
                null,
                itemName,
                quantity,
                itemCost,
                taxable,
                customTaxRate,
                sortIndex
        );
    }
}
