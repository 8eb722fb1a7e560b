/*
 * Shows a spinner of chart types and renders the selected chart with AChartEngine. Each selection
 * starts a LoadChartAsyncTask. It clears the holder, then builds a GraphicalViewMaker off the UI
 * thread from the service and the saved settings. Finally the chosen ChartType turns that maker
 * into a GraphicalView, which is added to the holder. currentTask marks the latest task, so
 * results from older tasks are ignored instead of stacking charts. Two specific exceptions show
 * placeholder layouts. The action bar offers up navigation and a help item whose dialog can open
 * an email composer.
 */
package com.zennoza.invoicemakerpro.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.github.rtyley.android.sherlock.roboguice.activity.RoboSherlockActivity;
import com.zennoza.invoicemakerpro.R;
import com.zennoza.invoicemakerpro.adapter.ChartSelectorAdapter;
import com.zennoza.invoicemakerpro.entity.InvoiceMakerSettings;
import com.zennoza.invoicemakerpro.exception.NoInvoicesException;
import com.zennoza.invoicemakerpro.exception.NoSalesTaxEverChargedException;
import com.zennoza.invoicemakerpro.graph.GraphicalViewMaker;
import com.zennoza.invoicemakerpro.graph.RevenueOverTimeMaker;
import com.zennoza.invoicemakerpro.graph.RevenuePerClientMaker;
import com.zennoza.invoicemakerpro.graph.SalesTaxOverTimeMaker;
import com.zennoza.invoicemakerpro.service.InvoiceMakerService;
import com.zennoza.invoicemakerpro.singleton.BasedroidStateManager;
import com.zennoza.invoicemakerpro.util.ChartType;

import javax.inject.Inject;

import org.achartengine.GraphicalView;

import roboguice.inject.InjectView;
import roboguice.util.SafeAsyncTask;

public class ChartActivity extends RoboSherlockActivity implements AdapterView.OnItemSelectedListener, MenuItem.OnMenuItemClickListener {

    @InjectView(R.id.chart_type_selector) Spinner chartTypeSelector;

    @InjectView(R.id.chart_holder)  LinearLayout chartHolder;

    @Inject InvoiceMakerService invoiceMakerService;
    @Inject BasedroidStateManager stateManager;

    /**
     * Earlier tasks are not cancelled; their callbacks compare themselves against this field and
     * return early.
     */
    private LoadChartAsyncTask currentTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chart);

        chartTypeSelector.setAdapter(new ChartSelectorAdapter(this));
        // Spinner reports its initial selection through onItemSelected once laid out, which loads
        // the first chart without an explicit call.
        chartTypeSelector.setOnItemSelectedListener(this);

        // Adds "up" functionality to the action bar
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The cast relies on ChartSelectorAdapter returning ChartType items.
        ChartType selection = (ChartType) parent.getItemAtPosition(position);
        currentTask = new LoadChartAsyncTask(selection);
        currentTask.execute();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // No item id is given here, so onMenuItemClick identifies this item by its title.
        menu.add(R.string.help).setIcon(R.drawable.ic_action_help).setOnMenuItemClickListener(this).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
        return true;
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        // Nothing to do here
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        switch(item.getItemId()) {
            // The home id comes from setDisplayHomeAsUpEnabled and is treated like the back key.
            case android.R.id.home:
                onBackPressed();
                break;
            default:
                result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        boolean result = false;
        // The match uses the title text, so it holds as long as both sides read the same
        // R.string.help resource.
        if(getString(R.string.help).equals(menuItem.getTitle())){
            showHelpDialog();
            result = true;
        }
        return result;
    }

    private void showHelpDialog() {
		DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();

				// The dialog is dismissed for any button, but only the positive button starts the
				// email intent.
				switch(which) {
					case DialogInterface.BUTTON_POSITIVE:
						// ACTION_SENDTO with a mailto URI targets email apps, and the extra fills
						// in the subject line.
						Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:feedback@vendor.example"));
						intent.putExtra(Intent.EXTRA_SUBJECT, "Chart Feedback");
						startActivity(intent);
						break;

				}
			}
		};

        new AlertDialog.Builder(this)
                .setMessage(R.string.chart_message)
				.setPositiveButton(R.string.contact, dialogClickListener)
                .show();
    }

	private class LoadChartAsyncTask extends SafeAsyncTask<GraphicalViewMaker> {
        private final ChartType selection;

        public LoadChartAsyncTask(ChartType selection) {
            this.selection = selection;
        }

        @Override
        protected void onPreExecute() throws Exception {
            // Runs on the UI thread, so the holder stays empty while loading. It also stays empty
            // if the task fails with an exception not handled below.
            chartHolder.removeAllViews();
        }

        @Override
        public GraphicalViewMaker call() throws Exception {
            // Settings are read on the background thread alongside building the maker.
            InvoiceMakerSettings invoiceMakerSettings = stateManager.loadSavedSettings(ChartActivity.this);

            GraphicalViewMaker maker = null;
            // A ChartType with no case here leaves maker null, and onSuccess passes that null to
            // chartMaker.
            switch(selection){
                case REVENUE_OVER_TIME:
                    // NoInvoicesException and NoSalesTaxEverChargedException handled below can
                    // arise from these constructors or from chartMaker in onSuccess. SafeAsyncTask
                    // sends both paths to onException.
                    maker = new RevenueOverTimeMaker(invoiceMakerService, invoiceMakerSettings);
                    break;
				case REVENUE_PER_CLIENT:
					maker = new RevenuePerClientMaker(invoiceMakerService, invoiceMakerSettings);
					break;
				case SALES_TAX_OVER_TIME:
					maker = new SalesTaxOverTimeMaker(invoiceMakerService, invoiceMakerSettings);
					break;
            }
            return maker;
        }

        @Override
        protected void onSuccess(GraphicalViewMaker graphicalViewData) throws Exception {
            // For example, the user picks revenue over time and then revenue per client. The
            // second task's onPreExecute clears the holder. When the first task finishes,
            // currentTask is the second task, so returning here keeps a second chart from being
            // added.
            if (this != currentTask) {
                return;
            }
            GraphicalView gv = selection.chartMaker(ChartActivity.this, graphicalViewData);
            chartHolder.addView(gv);
        }

        @Override
        protected void onException(Exception e) throws RuntimeException {
            // The superclass call runs before the stale check, so it runs even for superseded
            // tasks.
            super.onException(e);
            if (this != currentTask) {
                return;
            }
            // Any other exception leaves the holder empty.
            if(e instanceof NoInvoicesException){
                chartHolder.addView(LayoutInflater.from(ChartActivity.this).inflate(R.layout.no_invoices_chart, null));
            } else if (e instanceof NoSalesTaxEverChargedException){
				chartHolder.addView(LayoutInflater.from(ChartActivity.this).inflate(R.layout.no_sales_tax_chart, null));
			}
        }
    }
}
