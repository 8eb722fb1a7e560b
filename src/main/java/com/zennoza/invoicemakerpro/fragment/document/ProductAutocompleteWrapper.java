/*
 * Pairs a product with its company so it can be shown as text: the product's title alone, or
 * followed by its client price formatted in the company's currency. Equality and hashing rest on
 * the product alone.
 */
package com.zennoza.invoicemakerpro.fragment.document;

import com.zennoza.invoicemakerpro.CurrencyHelper;
import com.zennoza.invoicemakerpro.backend.Company;
import com.zennoza.invoicemakerpro.backend.Product;

import java.math.BigDecimal;
import java.util.Objects;

public class ProductAutocompleteWrapper {
  public final Product product;
  public final Company company;

  // Show the client-visible price in toString()
  public final boolean showPrice;

  public ProductAutocompleteWrapper(Product product, Company company, boolean showPrice) {
    this.product = product;
    this.company = company;
    this.showPrice = showPrice;
  }

  @Override
  public String toString() {
    // Without showPrice only the title is returned, e.g. "Widget".
    if (!showPrice) {
      return product.title;
    } else if (CurrencyHelper.isNumericallyValid(product.client_price)) {
      return String.format(
          "%s (%s)",
          product.title,
          CurrencyHelper.formatCurrency(company.currency_configuration, new BigDecimal(product.client_price))
      );
    } else {
      return String.format(
          "%s (%s)",
          product.title,
          CurrencyHelper.formatCurrency(company.currency_configuration, BigDecimal.ZERO)
      );
    }
  }

  @Override
  public boolean equals(Object o) {
    // Only product is compared, so wrappers of one product with a different company or showPrice
    // are equal; hashCode hashes the same single field to stay consistent with this.
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;
    ProductAutocompleteWrapper that = (ProductAutocompleteWrapper) o;
    return Objects.equals(product, that.product);
  }

  @Override
  public int hashCode() {
    return Objects.hash(product);
  }
}
