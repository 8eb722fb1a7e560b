/*
 * Builds a pie chart of revenue per client. makeInternalGraphData runs from the base constructor:
 * it totals INVOICE-type invoices per client and stores a CategorySeries of labelled slices plus a
 * DefaultRenderer with one colour per slice. Both walk the same sorted map, so slice order and
 * colour order match. makeGraphicalView passes the stored fields to AChartEngine's pie chart
 * factory.
 */
package com.zennoza.invoicemakerpro.graph;

import android.content.Context;
import android.graphics.Color;

import com.zennoza.invoicemakerpro.entity.Client;
import com.zennoza.invoicemakerpro.entity.Invoice;
import com.zennoza.invoicemakerpro.entity.InvoiceMakerSettings;
import com.zennoza.invoicemakerpro.exception.NoInvoicesException;
import com.zennoza.invoicemakerpro.service.InvoiceMakerService;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.model.CategorySeries;
import org.achartengine.renderer.DefaultRenderer;
import org.achartengine.renderer.SimpleSeriesRenderer;

public class RevenuePerClientMaker extends GraphicalViewMaker {

  private CategorySeries categorySeries;
  private DefaultRenderer defaultRenderer;
  
  /**
   * Orders clients by lower-cased name. The TreeMap also uses it for lookups, so clients whose
   * names differ only in case share one total.
   */
  private static final Comparator<Client> CLIENT_NAME_COMPARATOR = new Comparator<Client>() {
    @Override
    public int compare(Client lhs, Client rhs) {
      return lhs.getName().toLowerCase().compareTo(rhs.getName().toLowerCase());
    }
  };
  
  public RevenuePerClientMaker(InvoiceMakerService invoiceMakerService,
                               InvoiceMakerSettings invoiceMakerSettings) {
    super(invoiceMakerService, invoiceMakerSettings);
  }

  public void makeInternalGraphData(InvoiceMakerService invoiceMakerService,
                                    InvoiceMakerSettings settings) {
    List<Invoice> invoices = invoiceMakerService.loadAllInvoices();
    // An empty list stops construction with NoInvoicesException.
    if (invoices.isEmpty()) {
      throw new NoInvoicesException();
    }
    CategorySeries data = new CategorySeries("Revenue Per Client");
    Map<Client, BigDecimal> revenuePerClient = new TreeMap<Client, BigDecimal>(CLIENT_NAME_COMPARATOR);
    for (Invoice invoice : invoices) {
      if (invoice.getInvoiceType() == Invoice.InvoiceType.INVOICE) {
        Client client = invoice.getClient();
        if (!revenuePerClient.containsKey(client)) {
          revenuePerClient.put(client, BigDecimal.ZERO);
        }
        // Amounts come from calculateInvoiceAmount with the settings' default tax rate, not the
        // pre-tax sum used by the monthly chart.
        revenuePerClient.put(client,
            revenuePerClient.get(client).add(invoice.calculateInvoiceAmount(settings.getDefaultTaxRate())));
      }
    }
    NumberFormat currencyFormat = NumberFormat.getCurrencyInstance(settings.getCurrencyLocale());
    for (Client client : revenuePerClient.keySet()) {
      double invoiceTotal = revenuePerClient.get(client).doubleValue();
      // Each label carries the client name and its total in the settings' currency, while the
      // slice size uses the raw double. For example, a total of 1250 in a US locale gives the
      // label "Client A $1,250.00".
      data.add(client.getName() + " " + currencyFormat.format(invoiceTotal), invoiceTotal);
    }
    this.categorySeries = data;
    this.defaultRenderer = makeDefaultRenderer(revenuePerClient);
  }
  
  private DefaultRenderer makeDefaultRenderer(Map<Client, BigDecimal> revenuePerClient) {
    DefaultRenderer renderer = new DefaultRenderer();
    SimpleSeriesRenderer simpleSeriesRenderer;
    
    for (Client client : revenuePerClient.keySet()) {
      simpleSeriesRenderer = new SimpleSeriesRenderer();
      // Derive a stable colour from the client name: up to six decimal digits, zero-padded
      int potentialColorvalue = client.getName().hashCode() % 1000000;
      potentialColorvalue = Math.abs(potentialColorvalue);
      // A hash of -41234567 gives -234567, then 234567, then "#234567". A remainder of 42 pads to
      // "#    42" and then "#000042". Only decimal digits appear, and they are read as hex RRGGBB.
      String colorString = String.format("#%6s", String.valueOf(potentialColorvalue));
      String myString = colorString.replace(' ', '0');
      System.out.println(myString);
      simpleSeriesRenderer.setColor(Color.parseColor(myString));
      renderer.addSeriesRenderer(simpleSeriesRenderer);
    }
    renderer.setZoomEnabled(true);
    renderer.setPanEnabled(true);
    renderer.setShowLabels(true);
    renderer.setShowLegend(false);
    renderer.setLabelsTextSize(20);
    renderer.setLegendTextSize(25);
    renderer.setDisplayValues(false);
    renderer.setLabelsColor(Color.BLACK);
    renderer.setShowTickMarks(true);
    return renderer;
  }

  public GraphicalView makeGraphicalView(Context context) {
    return ChartFactory.getPieChartView(context, categorySeries, defaultRenderer);
  }
}
