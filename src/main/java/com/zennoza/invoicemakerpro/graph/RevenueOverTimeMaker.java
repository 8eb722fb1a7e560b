/*
 * Builds a bar chart of pre-tax revenue per month. makeInternalGraphData runs from the base
 * constructor: it loads every invoice, sums INVOICE-type amounts under the month key of each due
 * date, and stores the dataset and a renderer in fields. makeGraphicalView then passes those two
 * fields to AChartEngine's bar chart factory, so it works only on a fully constructed object. The
 * dataset and the renderer both derive months through the same DateUtil call, which keeps bars and
 * axis labels at the same positions.
 */
package com.zennoza.invoicemakerpro.graph;

import android.content.Context;
import android.graphics.Color;

import com.zennoza.invoicemakerpro.entity.Invoice;
import com.zennoza.invoicemakerpro.entity.InvoiceMakerSettings;
import com.zennoza.invoicemakerpro.exception.NoInvoicesException;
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

public class RevenueOverTimeMaker extends GraphicalViewMaker {
  
  private XYMultipleSeriesDataset dataset;
  private XYMultipleSeriesRenderer renderer;
  
  public RevenueOverTimeMaker(InvoiceMakerService invoiceMakerService,
                     InvoiceMakerSettings invoiceMakerSettings) {
    super(invoiceMakerService, invoiceMakerSettings);
  }

  public void makeInternalGraphData(InvoiceMakerService invoiceMakerService,
                                    InvoiceMakerSettings invoiceMakerSettings) {
    List<Invoice> invoices = invoiceMakerService.loadAllInvoices();
    // An empty invoice list stops construction with NoInvoicesException, so no maker exists
    // without data.
    if (invoices.isEmpty()) {
      throw new NoInvoicesException();
    }
    TimeSeries series = new TimeSeries("Sales Per Month");
    // The TreeMap keeps month keys in date order, so points enter the series chronologically.
    // Invoices whose due dates give the same key add up: 100 and 250 due in the same month become
    // one bar of 350.
    Map<Date, BigDecimal> amountPerMonth = new TreeMap<Date, BigDecimal>();
    for (Invoice invoice : invoices) {
      // Other invoice types are skipped, so they add neither revenue nor an axis label.
      if (invoice.getInvoiceType() == Invoice.InvoiceType.INVOICE) {
        Date key = DateUtil.stripDayOfMonth(invoice.getDueDate());
        if (!amountPerMonth.containsKey(key)) {
          amountPerMonth.put(key, BigDecimal.ZERO);
        }
        amountPerMonth.put(key, invoice.calculatePretaxAmount().add(amountPerMonth.get(key)));
      }
    }
    for (Date date : amountPerMonth.keySet()) {
      series.add(date, amountPerMonth.get(date).doubleValue());
    }
    XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();
    dataset.addSeries(series);
    
    this.dataset = dataset;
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
    // Setting the automatic tick-label counts to zero leaves only the month text labels added
    // below on the x axis.
    renderer.setXLabels(0);
    renderer.setYLabels(0);
    NumberFormat currencyFormat = NumberFormat.getCurrencyInstance(locale);
    // The currency format with zero decimals shapes y labels, and the same format prints the value
    // above each bar.
    renderer.setYLabelFormat(currencyFormat, 0);
    renderer.setYAxisMin(0);
    SimpleDateFormat dateFormat = new SimpleDateFormat("MM/yy");
    Set<Date> usedMonths = new HashSet<Date>();
    for (Invoice invoice : invoices) {
      if (invoice.getInvoiceType() == Invoice.InvoiceType.INVOICE) {
        Date key = DateUtil.stripDayOfMonth(invoice.getDueDate());
        // Set.add returns false for a month already seen, so two invoices due in the same month
        // add only one label. The label's x is the key's milliseconds, the same x the series uses
        // for that bar, and MM/yy prints the month number and then a two-digit year.
        if (usedMonths.add(key)) {
          renderer.addXTextLabel(key.getTime(), dateFormat.format(key));
        }
      }
    }
    XYSeriesRenderer yRenderer = new XYSeriesRenderer();
    yRenderer.setDisplayChartValues(true);
    yRenderer.setChartValuesTextSize(17);
    yRenderer.setAnnotationsColor(Color.GREEN);
    yRenderer.setChartValuesFormat(currencyFormat);
    renderer.addSeriesRenderer(yRenderer);
    return renderer;
  }
}
