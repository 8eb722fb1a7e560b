/*
 * Builds a bar chart of sales tax per month. makeInternalGraphData runs from the base constructor:
 * it sums the tax of INVOICE-type invoices under the month key of each due date, skips zero
 * amounts, and stores a dataset and renderer that makeGraphicalView passes to AChartEngine's bar
 * chart factory. Construction fails when no month holds any tax. The renderer repeats the revenue
 * chart setup, and its axis labels come from the DateUtil month keys, so labels and bars share x
 * positions.
 */
package com.zennoza.invoicemakerpro.graph;

import android.content.Context;
import android.graphics.Color;

import com.zennoza.invoicemakerpro.entity.Invoice;
import com.zennoza.invoicemakerpro.entity.InvoiceMakerSettings;
import com.zennoza.invoicemakerpro.exception.NoSalesTaxEverChargedException;
import com.zennoza.invoicemakerpro.service.InvoiceMakerService;
import com.zennoza.invoicemakerpro.util.DateUtil;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.chart.BarChart;
import org.achartengine.model.TimeSeries;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

public class SalesTaxOverTimeMaker extends GraphicalViewMaker {
  
  private XYMultipleSeriesDataset dataset;
  private XYMultipleSeriesRenderer renderer;
  
  public SalesTaxOverTimeMaker(InvoiceMakerService invoiceMakerService,
                               InvoiceMakerSettings invoiceMakerSettings) {
    super(invoiceMakerService, invoiceMakerSettings);
  }
  
  public void makeInternalGraphData(InvoiceMakerService invoiceMakerService,
      InvoiceMakerSettings invoiceMakerSettings) {
    // No empty-list check is made here; an empty list leaves the map empty and ends in the
    // exception below.
    List<Invoice> invoices = invoiceMakerService.loadAllInvoices();
    TimeSeries series = new TimeSeries("Sales Tax Per Month");
    // The TreeMap orders month keys by date. Taxes of 8 and 12 due in the same month sum to one
    // bar of 20.
    Map<Date, BigDecimal> amountPerMonth = new TreeMap<Date, BigDecimal>();
    for (Invoice invoice : invoices) {
      if (invoice.getInvoiceType() == Invoice.InvoiceType.INVOICE) {
        BigDecimal taxAmount = invoice.calculateTaxAmount(invoiceMakerSettings.getDefaultTaxRate());
        // Zero-tax invoices are left out, so a month gets a bar only when some invoice in it
        // carries tax.
        if (!BigDecimal.ZERO.equals(taxAmount)) {
          Date key = DateUtil.stripDayOfMonth(invoice.getDueDate());
          if (!amountPerMonth.containsKey(key)) {
            amountPerMonth.put(key, BigDecimal.ZERO);
          }
          amountPerMonth.put(key, taxAmount.add(amountPerMonth.get(key)));
        }
      }
    }
    // This is reached when there are no invoices, none are INVOICE type, or every tax was zero, so
    // a maker never holds an empty series.
    if (amountPerMonth.isEmpty()) {
      throw new NoSalesTaxEverChargedException();
    }
    for (Date date : amountPerMonth.keySet()) {
      series.add(date, amountPerMonth.get(date).doubleValue());
    }
    XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();
    dataset.addSeries(series);
    
    this.dataset = dataset;
    // Labels are built from the full invoice list, so every INVOICE-type month gets an axis label,
    // including months without tax.
    this.renderer = renderer(invoices, invoiceMakerSettings.getCurrencyLocale());
  }

  public GraphicalView makeGraphicalView(Context context) {
    return ChartFactory.getBarChartView(context, dataset, renderer, BarChart.Type.DEFAULT);
  }

  private static XYMultipleSeriesRenderer renderer(List<Invoice> invoices, Locale locale) {
    XYMultipleSeriesRenderer renderer = new XYMultipleSeriesRenderer();
    renderer.setMarginsColor(Color.WHITE);
    renderer.setAxesColor(Color.BLUE);
    renderer.setAxisTitleTextSize(16);
    renderer.setChartTitleTextSize(15);
    renderer.setShowLegend(false);
    renderer.setPanEnabled(true, false);
    renderer.setMargins(new int[] { 20, 30, 15, 0 });
    renderer.setZoomEnabled(false);
    renderer.setBarSpacing(-0.5);
    renderer.setBarWidth(50);
    renderer.setLabelsTextSize(20);
    renderer.setLabelsColor(Color.BLACK);
    renderer.setXLabelsColor(Color.BLUE);
    renderer.setZoomButtonsVisible(false);
    // Turning off automatic x and y tick labels leaves only the month text labels and the bar
    // values.
    renderer.setXLabels(0);
    renderer.setYLabels(0);
    NumberFormat currencyFormat = NumberFormat.getCurrencyInstance(locale);
    renderer.setYLabelFormat(currencyFormat, 0);
    renderer.setYAxisMin(0);
    SimpleDateFormat dateFormat = new SimpleDateFormat("MM/yy");
    Set<Date> usedMonths = new HashSet<Date>();
    for (Invoice invoice : invoices) {
      if (invoice.getInvoiceType() == Invoice.InvoiceType.INVOICE) {
        Date key = DateUtil.stripDayOfMonth(invoice.getDueDate());
        // There is one label per distinct month, because Set.add rejects a repeat. The label's x
        // is the key's milliseconds, matching the series x for that month.
        if (usedMonths.add(key)) {
          renderer.addXTextLabel(key.getTime(), dateFormat.format(key));
        }
      }
    }
    XYSeriesRenderer yRenderer = new XYSeriesRenderer();
    yRenderer.setDisplayChartValues(true);
    yRenderer.setChartValuesTextSize(17);
    yRenderer.setAnnotationsColor(Color.GREEN);
    // Values above the bars use the same currency format as the y labels.
    yRenderer.setChartValuesFormat(currencyFormat);
    renderer.addSeriesRenderer(yRenderer);
    return renderer;
  }
}
