/*
 * Base for chart builders: the constructor runs the subclass's makeInternalGraphData at once, so
 * chart data is ready before makeGraphicalView is called.
 */
package com.zennoza.invoicemakerpro.graph;

import android.content.Context;

import com.zennoza.invoicemakerpro.entity.InvoiceMakerSettings;
import com.zennoza.invoicemakerpro.service.InvoiceMakerService;

import org.achartengine.GraphicalView;

public abstract class GraphicalViewMaker {
  
  public abstract GraphicalView makeGraphicalView(Context context);
  
  public abstract void makeInternalGraphData(InvoiceMakerService invoiceMakerService, InvoiceMakerSettings settings);
  
  public GraphicalViewMaker(InvoiceMakerService invoiceMakerService, InvoiceMakerSettings settings) {
    // This runs before subclass constructor bodies and field initializers, so subclass fields set
    // by it must not have initializers of their own.
    this.makeInternalGraphData(invoiceMakerService, settings);
  }
}
