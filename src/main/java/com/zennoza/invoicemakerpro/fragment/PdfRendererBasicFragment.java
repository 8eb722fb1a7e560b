package com.zennoza.invoicemakerpro.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.pdf.PdfRenderer;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zennoza.invoicemakerpro.R;

import java.io.File;
import java.io.IOException;

/**
 * This fragment has a big {@link ImageView} that shows PDF pages, and 2
 * {@link android.widget.Button}s to move between pages. We use a
 * {@link PdfRenderer}
 * to render PDF pages as {@link Bitmap}s.
 */
public class PdfRendererBasicFragment extends Fragment implements View.OnClickListener {

    /**
     * Bundle key for the shown page index. It is written in onSaveInstanceState and read in
     * onViewCreated, so both must use this constant.
     */
    private static final String STATE_CURRENT_PAGE_INDEX = "current_page_index";

    /**
     * File descriptor of the PDF.
     */
    private ParcelFileDescriptor mFileDescriptor;

    /**
     * {@link PdfRenderer} to render the PDF.
     */
    private PdfRenderer mPdfRenderer;

    /**
     * Page that is currently shown on the screen.
     */
    private PdfRenderer.Page mCurrentPage;

    /**
     * {@link ImageView} that shows a PDF page as a {@link Bitmap}
     */
    @BindView(R.id.pdf_renderer_basic_image)
    ImageView mImageView;

    /**
     * {@link Button} to move to the next page.
     */
    @BindView(R.id.pdf_renderer_basic_next)
    Button mButtonNext;

    /**
     * {@link Button} to move to the previous page.
     */
    @BindView(R.id.pdf_renderer_basic_previous)
    Button mButtonPrevious;

    /**
     * Container of the page navigation buttons.
     */
    @BindView(R.id.pdf_renderer_controls)
    LinearLayout mButtonContainer;

    /**
     * getFileName reads "filename" when the renderer opens in onAttach, so the fragment must be
     * created through this method.
     */
    public static PdfRendererBasicFragment instantiate(String filename, String url) {
        PdfRendererBasicFragment fragment = new PdfRendererBasicFragment();
        Bundle arguments = new Bundle();
        arguments.putString("filename", filename);
        arguments.putString("url", url);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_pdf_renderer_basic, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        ButterKnife.bind(this, view);
        if (null == mPdfRenderer) {
            mButtonContainer.setVisibility(View.GONE);
            return;
        }
        mButtonPrevious.setOnClickListener(this);
        mButtonNext.setOnClickListener(this);
        int index = 0;
        if (savedInstanceState != null) {
            index = savedInstanceState.getInt(STATE_CURRENT_PAGE_INDEX, 0);
        }
        showPage(index);
    }

    /**
     * The renderer is opened here, before onViewCreated calls showPage, which needs mPdfRenderer.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            openRenderer(context);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override public void onDetach() {
        try {
            closeRenderer();
        } catch (IOException e) {
            e.printStackTrace();
        }
        super.onDetach();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Nothing is saved when no page was shown, so a restore falls back to page 0.
        if (null != mCurrentPage) {
            outState.putInt(STATE_CURRENT_PAGE_INDEX, mCurrentPage.getIndex());
        }
    }

    /**
     * Sets up a {@link PdfRenderer} and related resources.
     */
    private void openRenderer(Context context) throws IOException {
        // The PDF is read from the "pdf" folder in the app's files directory.
        File pdf = new File(context.getFilesDir(), "pdf");
        mFileDescriptor = ParcelFileDescriptor.open(new File(pdf, getFileName()), ParcelFileDescriptor.MODE_READ_ONLY);
        // This is the PdfRenderer we use to render the PDF.
        mPdfRenderer = new PdfRenderer(mFileDescriptor);
    }

    private String getFileName() {
        return getArguments().getString("filename");
    }

    /**
     * Closes the {@link PdfRenderer} and related resources.
     *
     * @throws IOException When the PDF file cannot be closed.
     */
    private void closeRenderer() throws IOException {
        // The open page is closed first because PdfRenderer will not close while a page is still
        // open.
        if (null != mCurrentPage) {
            mCurrentPage.close();
        }
        if (null != mPdfRenderer) {
            mPdfRenderer.close();
        }
        if (null != mFileDescriptor) {
            mFileDescriptor.close();
        }
    }

    /**
     * Shows the specified page of PDF to the screen.
     *
     * @param index The page index.
     */
    private void showPage(int index) {
        // An index past the last page is ignored, and the current page and buttons stay as they
        // are.
        if (mPdfRenderer.getPageCount() <= index) {
            return;
        }
        // Close the current page before opening another one.
        if (null != mCurrentPage) {
            // PdfRenderer allows only one open page at a time, and openPage throws if another is
            // still open.
            mCurrentPage.close();
        }
        // Use `openPage` to open a specific page in PDF.
        mCurrentPage = mPdfRenderer.openPage(index);
        // Important: the destination bitmap must be ARGB (not RGB).
        Bitmap bitmap = Bitmap.createBitmap(mCurrentPage.getWidth() * 2, mCurrentPage.getHeight() * 2, Bitmap.Config.ARGB_8888);
        // Here, we render the page onto the Bitmap.
        // To render a portion of the page, use the second and third parameter. Pass nulls to get the default result.
        // Pass either RENDER_MODE_FOR_DISPLAY or RENDER_MODE_FOR_PRINT for the last parameter.
        mCurrentPage.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
        // Display the page
        mImageView.setImageBitmap(bitmap);
        // The bitmap is twice the page size in each direction. A 612 x 792 point page gives 1224 x
        // 1584 pixels, about 7.8 MB at 4 bytes per pixel.
        updateUi();
    }

    /**
     * Updates the state of 2 control buttons in response to the current page index.
     */
    private void updateUi() {
        // These buttons keep onClick in range: previous is off on page 0 and next is off on the
        // last page. With 3 pages at index 2, only previous is enabled.
        int index = mCurrentPage.getIndex();
        int pageCount = mPdfRenderer.getPageCount();
        if(pageCount > 1) {
            mButtonPrevious.setEnabled(0 != index);
            mButtonNext.setEnabled(index + 1 < pageCount);
            mButtonContainer.setVisibility(View.VISIBLE);
        } else {
            // A single-page PDF hides both buttons.
            mButtonContainer.setVisibility(View.GONE);
        }
    }

    /**
     * This is valid only while the renderer is open, from onAttach to onDetach.
     */
    public int getPageCount() {
        return mPdfRenderer.getPageCount();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // This relies on updateUi having disabled the button on the first page.
            case R.id.pdf_renderer_basic_previous: {
                // Move to the previous page
                showPage(mCurrentPage.getIndex() - 1);
                break;
            }
            case R.id.pdf_renderer_basic_next: {
                // Move to the next page
                showPage(mCurrentPage.getIndex() + 1);
                break;
            }
        }
    }
}
