package com.zennoza.invoicemakerpro.backend;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

public class InvoiceTemplate implements Serializable {
    /**
     * Arrays.asList returns a fixed-size list. add and remove throw UnsupportedOperationException,
     * but set still replaces entries.
     */
    public static final List<String> INVOICE_COLORS = Arrays.asList(
            "#000000", // Black
            "#2196F3", // Blue - #2196F3
            "#F44336", // Red - #F44336
            "#E91E63", // Pink - #E91E63
            "#9C27B0", // Purple - #9C27B0
            "#4CAF50"); // Green - #4CAF50

    /**
     * Fixed-size list as well. Template names are matched as exact strings.
     */
    public static final List<String> AVAILABLE_TEMPLATES = Arrays.asList("Classic", "Modern", "Lite");

    public String logo_url;
    // This is the hex value
    public String template_html_color;
    public String template_name;
}
