/*
 * Walks a new user through a two-page company setup wizard held in a ViewPager, then turns the
 * stored answers into a company. SimpleSetupAdapter supplies the pages, and the Next/Done and Back
 * buttons move the pager. Done reads simple_setups/<user id> once and either creates the company
 * or sends the user back to page one. The fragment also acts as the SuperImageListener for logo
 * uploads. It forwards permission and activity results to SuperImageUploader and records each
 * upload outcome under step_three.
 */
package com.zennoza.invoicemakerpro.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;
import com.zennoza.invoicemakerpro.InvoiceApplication;
import com.zennoza.invoicemakerpro.R;
import com.zennoza.invoicemakerpro.backend.Company;
import com.zennoza.invoicemakerpro.bus.InvoiceMakerBus;
import com.zennoza.invoicemakerpro.event.ActionBarTitleUpdateEvent;
import com.zennoza.invoicemakerpro.event.FragmentNeededEvent;
import com.zennoza.invoicemakerpro.service.InvoiceMakerService;
import com.zennoza.invoicemakerpro.util.ImmutableMap;
import com.zennoza.invoicemakerpro.util.KeyboardUtil;
import com.zennoza.invoicemakerpro.util.SuperImageListener;
import com.zennoza.invoicemakerpro.util.SuperImageUploader;
import com.zennoza.invoicemakerpro.util.ToastUtil;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CancellationException;

public class SimpleCompanySetupFragment extends Fragment implements SuperImageListener {

  /**
   * Handed to SuperImageUploader through getMaxSideLength.
   */
  private static final int MAX_LOGO_SIDE_LENGTH = 600;

  private static final int STEP_ONE = 0;
  private static final int STEP_TWO = 1;
  /**
   * The page count and the last index both come from this list: a size of 2 makes index 1 the Done
   * page.
   */
  private static final List<Integer> STEPS = Arrays.asList(STEP_ONE, STEP_TWO);

  @BindView(R.id.simple_setup_viewpager) ViewPager mViewPager;
  @BindView(R.id.simple_setup_next_done) Button mNextDoneButton;
  @BindView(R.id.simple_setup_back) Button mBackButton;

  /**
   * Per-user node simple_setups/<user id>; handleFinishCompanySetup reads it, and the upload
   * callbacks write under its step_three child.
   */
  DatabaseReference mSimpleSetupFirebase;

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_simple_company_setup, container, false);
  }

  @Override public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Built in onCreate, before any view exists, so the Done handler and the upload callbacks can
    // rely on it.
    mSimpleSetupFirebase = InvoiceMakerService.makeFirebase().child("simple_setups").child(InvoiceMakerService.getUserId());
  }

  @Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    ButterKnife.bind(this, view);
    // The child fragment manager ties the page fragments to this fragment's lifecycle rather than
    // the activity's.
    SimpleSetupAdapter adapter = new SimpleSetupAdapter(getChildFragmentManager());
    mViewPager.setAdapter(adapter);
    mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
      @Override public void onPageSelected(int position) {
        // With two steps, position 1 shows Done and position 0 shows Next.
        mNextDoneButton.setText(position == STEPS.size() - 1 ? R.string.done : R.string.next);
        if (position == STEP_TWO) {
          // Leaving page one hides the soft keyboard, which would otherwise stay open over the
          // second page.
          KeyboardUtil.hideKeyboard(getActivity());
        }
        // Back is disabled on the first page; onBackClicked also clamps to 0 in case it runs there
        // anyway.
        mBackButton.setEnabled(position > 0);
      }
    });
  }

  @OnClick(R.id.simple_setup_next_done)
  public void onNextDoneClicked(View view) {
    // On the last page the button finishes setup instead of paging: current 0 moves to 1, while
    // current 1 calls handleFinishCompanySetup.
    if (mViewPager.getCurrentItem() == STEPS.size() - 1) {
      handleFinishCompanySetup();
    } else {
      mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1);
    }
  }

  @OnClick(R.id.simple_setup_back)
  public void onBackClicked(View view) {
    mViewPager.setCurrentItem(Math.max(0, mViewPager.getCurrentItem() - 1));
  }

  @Override public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    // Permission results go straight to SuperImageUploader with this fragment as the listener.
    SuperImageUploader.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
  }

  private void handleFinishCompanySetup() {
    // Reads the node once when Done is tapped, rather than keeping a live listener.
    mSimpleSetupFirebase.addListenerForSingleValueEvent(new ValueEventListener() {
      @Override public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
        // The user may have left the wizard while the read was on its way.
        if (!isAdded()) return;
        String companyName = dataSnapshot.child("step_one").child("company_name").getValue(String.class);
        // The name counts only if it has a non-whitespace character; for example, "  " fails the
        // trim test and sends the user back to page one.
        if (companyName != null && !companyName.isEmpty() && !companyName.trim().isEmpty()) {
          Bundle bundle = new Bundle();
          // Logged to analytics as a company_created event with anonymous set to false.
          bundle.putBoolean("anonymous", false);
          InvoiceApplication.GLOBAL_APP_CONTEXT.getAnalytics().logEvent("company_created", bundle);
          // Converts the whole snapshot, not only step_one, into a Company, then hands it to
          // createCompany with the current activity.
          Company company = InvoiceMakerService.turnSimpleSetupIntoFullCompany(getResources(), dataSnapshot);
          InvoiceMakerService.createCompany(getActivity(), company);
        } else {
          // Jumps to the first page so the user can fill in the missing name, with a long centred
          // toast explaining why.
          mViewPager.setCurrentItem(STEP_ONE);
          ToastUtil.showCenteredToast(getActivity(), R.string.please_enter_company_information, Toast.LENGTH_LONG);
        }
      }

      @Override public void onCancelled(@NonNull DatabaseError databaseError) {

      }
    });

  }

  @Override public void onResume() {
    super.onResume();
    InvoiceMakerBus.BUS.post(new ActionBarTitleUpdateEvent(R.string.get_started));
  }

  @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
    // SuperImageUploader returns true when it handled the result; the default handling runs only
    // otherwise.
    if (!SuperImageUploader.onActivityResult(this, requestCode, resultCode, data)) {
      super.onActivityResult(requestCode, resultCode, data);
    }
  }

  public static FragmentNeededEvent makeEvent() {
    // Takes no arguments: the wizard keys its data on the user id, not on a company id.
    return new FragmentNeededEvent(SimpleCompanySetupFragment.class, null);
  }

  @Override public void onImageUploadSuccess(String url, String filePath) {
    // Uses the application context, so the toast does not depend on this fragment still being
    // attached when the upload finishes.
    ToastUtil.showCenteredToast(InvoiceApplication.GLOBAL_APP_CONTEXT, R.string.logo_uploaded_text, Toast.LENGTH_LONG);
    // Stores the logo URL and clears the uploading flag in a single update.
    mSimpleSetupFirebase.child("step_three").updateChildren(ImmutableMap.of("logo_url", url, "uploading", false));
  }

  @Override public void onImageUploadFailure(Throwable throwable) {
    // A cancelled upload shows no error toast, but the uploading flag is cleared in every failure
    // case.
    if (!(throwable instanceof CancellationException)) {
      ToastUtil.showCenteredToast(InvoiceApplication.GLOBAL_APP_CONTEXT, R.string.error_uploading_image, Toast.LENGTH_LONG);
    }
    mSimpleSetupFirebase.child("step_three").updateChildren(ImmutableMap.of("uploading", false));
  }

  @Override public int getMaxSideLength() {
    return MAX_LOGO_SIDE_LENGTH;
  }

  private static class SimpleSetupAdapter extends FragmentPagerAdapter {

    SimpleSetupAdapter(FragmentManager fm) {
      super(fm);
    }

    /**
     * Page 1 is served by SimpleSetupThreeFragment; any index outside 0 and 1 throws.
     */
    @Override public Fragment getItem(int position) {
      switch (position) {
        case STEP_ONE:
          return SimpleSetupOneFragment.instantiate();
        case STEP_TWO:
          return SimpleSetupThreeFragment.instantiate();
        default:
          throw new IllegalStateException("Position out of range of fragment implementation count");
      }
    }

    @Override public int getCount() {
      // Must agree with the cases in getItem, or the pager would request a page that throws.
      return STEPS.size();
    }
  }
}
