/*
 * Holds the user's invoice preferences as a serializable bag of values: company details, default
 * tax rate and messages, logo location, currency locale, label strings, display switches, font
 * sizes and an output directory. No value is validated or derived. Each getter returns the stored
 * reference as is, and each setter replaces it. Every field is a boxed type or an object, so any
 * of them can be null, whether the instance came from the no-argument constructor or had nulls
 * passed in. Readers must check before unboxing.
 */
package com.zennoza.invoicemakerpro.entity;

import java.io.Serializable;
import java.util.Locale;

/**
 * Written through Java serialization along with the Locale and the nested label object, both of
 * which are Serializable. A new field must also be Serializable or marked transient, or writing
 * fails with NotSerializableException.
 */
public class InvoiceMakerSettings implements Serializable{

    private String companyName;
    private String companyAddress;
    private String emailAddress;
    /**
     * Boxed Double that stays null until set, so unboxing it straight into a double throws
     * NullPointerException.
     */
    private Double defaultTaxRate;
    private String defaultInvoiceMessage;
    private String defaultEstimateMessage;
    private String companyLogoUrl;
    /**
     * AddInvoiceItemDialog passes this locale to Currency.getInstance to pick the currency symbol
     * shown as the cost hint.
     */
    private Locale currencyLocale;
    private InvoiceStringKeyValues invoiceStringKeyValues;
    /**
     * Boolean flags can be null, so a bare if on the getter result throws NullPointerException
     * when unset.
     */
    private Boolean useSpecialColors;
    private Boolean showPaidStamp;
    /**
     * Font sizes are boxed Integers and are null until a constructor or setter supplies them.
     */
    private Integer bodyFontSize;
    private Integer largeFontSize;
    private Integer customMessageFontSize;
    private Integer defaultMessageFontSize;
    private String outputDirectory;

    /**
     * Set only through its setter. The full constructor leaves it null, and nothing here keeps it
     * in step with invoiceStringKeyValues.
     */
    private String invoiceStringKeyValuePack;

    /**
     * Leaves every field null, for code that fills settings through the setters.
     */
    public InvoiceMakerSettings() {
    }

    /**
     * Takes sixteen values in field order, covering every field except invoiceStringKeyValuePack.
     * Several same-typed arguments sit side by side, such as the four Integer font sizes and the
     * String messages, so swapping two of them still compiles.
     */
    public InvoiceMakerSettings(String companyName, String companyAddress, String emailAddress, Double defaultTaxRate,
                                String defaultInvoiceMessage, String defaultEstimateMessage, String companyLogoUrl,
                                Locale currencyLocale, InvoiceStringKeyValues invoiceStringKeyValues, Boolean useSpecialColors,
                                Boolean showPaidStamp, Integer bodyFontSize, Integer largeFontSize, Integer customMessageFontSize,
                                Integer defaultMessageFontSize, String outputDirectory) {
        this.companyName = companyName;
        this.companyAddress = companyAddress;
        this.emailAddress = emailAddress;
        this.defaultTaxRate = defaultTaxRate;
        this.defaultInvoiceMessage = defaultInvoiceMessage;
        this.defaultEstimateMessage = defaultEstimateMessage;
        this.companyLogoUrl = companyLogoUrl;
        this.currencyLocale = currencyLocale;
        this.invoiceStringKeyValues = invoiceStringKeyValues;
        this.useSpecialColors = useSpecialColors;
        this.showPaidStamp = showPaidStamp;
        this.bodyFontSize = bodyFontSize;
        this.largeFontSize = largeFontSize;
        this.customMessageFontSize = customMessageFontSize;
        this.defaultMessageFontSize = defaultMessageFontSize;
        this.outputDirectory = outputDirectory;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getCompanyAddress() {
        return companyAddress;
    }

    public void setCompanyAddress(String companyAddress) {
        this.companyAddress = companyAddress;
    }

    public String getEmailAddress() {
        return emailAddress;
    }

    public void setEmailAddress(String emailAddress) {
        this.emailAddress = emailAddress;
    }

    public Double getDefaultTaxRate() {
        return defaultTaxRate;
    }

    public void setDefaultTaxRate(Double defaultTaxRate) {
        this.defaultTaxRate = defaultTaxRate;
    }

    public String getDefaultInvoiceMessage() {
        return defaultInvoiceMessage;
    }

    public void setDefaultInvoiceMessage(String defaultInvoiceMessage) {
        this.defaultInvoiceMessage = defaultInvoiceMessage;
    }

    public String getDefaultEstimateMessage() {
        return defaultEstimateMessage;
    }

    public void setDefaultEstimateMessage(String defaultEstimateMessage) {
        this.defaultEstimateMessage = defaultEstimateMessage;
    }

    public String getCompanyLogoUrl() {
        return companyLogoUrl;
    }

    public void setCompanyLogoUrl(String companyLogoUrl) {
        this.companyLogoUrl = companyLogoUrl;
    }

    public Locale getCurrencyLocale() {
        return currencyLocale;
    }

    public void setCurrencyLocale(Locale currencyLocale) {
        this.currencyLocale = currencyLocale;
    }

    public String getInvoiceStringKeyValuePack() {
        return invoiceStringKeyValuePack;
    }

    public void setInvoiceStringKeyValuePack(String invoiceStringKeyValuePack) {
        this.invoiceStringKeyValuePack = invoiceStringKeyValuePack;
    }

    /**
     * Returns the shared label object itself. Its fields are final, so callers cannot change it
     * through this reference.
     */
    public InvoiceStringKeyValues getInvoiceStringKeyValues() {
        return invoiceStringKeyValues;
    }

    public void setInvoiceStringKeyValues(InvoiceStringKeyValues invoiceStringKeyValues) {
        this.invoiceStringKeyValues = invoiceStringKeyValues;
    }

    public Boolean getUseSpecialColors() {
        return useSpecialColors;
    }

    public void setUseSpecialColors(Boolean useSpecialColors) {
        this.useSpecialColors = useSpecialColors;
    }

    public Boolean getShowPaidStamp() {
        return showPaidStamp;
    }

    public void setShowPaidStamp(Boolean showPaidStamp) {
        this.showPaidStamp = showPaidStamp;
    }

    public Integer getBodyFontSize() {
        return bodyFontSize;
    }

    public void setBodyFontSize(Integer bodyFontSize) {
        this.bodyFontSize = bodyFontSize;
    }

    public Integer getLargeFontSize() {
        return largeFontSize;
    }

    public void setLargeFontSize(Integer largeFontSize) {
        this.largeFontSize = largeFontSize;
    }

    public Integer getCustomMessageFontSize() {
        return customMessageFontSize;
    }

    public void setCustomMessageFontSize(Integer customMessageFontSize) {
        this.customMessageFontSize = customMessageFontSize;
    }

    public Integer getDefaultMessageFontSize() {
        return defaultMessageFontSize;
    }

    public void setDefaultMessageFontSize(Integer defaultMessageFontSize) {
        this.defaultMessageFontSize = defaultMessageFontSize;
    }

    public String getOutputDirectory() {
        return outputDirectory;
    }

    public void setOutputDirectory(String outputDirectory) {
        this.outputDirectory = outputDirectory;
    }
}
