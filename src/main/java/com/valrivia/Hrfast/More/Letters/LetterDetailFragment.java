/*
 * Shows one letter's HTML in a WebView and lets the user save it as a PDF. onCreateView reads the
 * title and content from the fragment arguments, strips style blocks, loads the HTML and wires the
 * download icon. A tap on that icon goes through requestStoragePermission. Once both storage
 * permissions are granted, it shows a progress dialog and calls generatepdf after a five-second
 * delay. generatepdf writes the PDF into the public Hrfast_Download folder prepared in
 * onCreateView and hands the result to showTwoButtonSnackbar, which offers to open the file. The
 * progress dialog and the download icon are passed down this chain so that whichever step ends the
 * save can close or re-enable them.
 */
package com.valrivia.Hrfast.More.Letters;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.valrivia.Hrfast.R;
import com.google.android.material.snackbar.Snackbar;
import com.itextpdf.text.Document;
import com.itextpdf.text.html.simpleparser.HTMLWorker;
import com.itextpdf.text.pdf.PdfWriter;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.DexterError;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.PermissionRequestErrorListener;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.valrivia.Hrfast.FancyToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.StringReader;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import pl.droidsonroids.gif.GifImageView;

public class LetterDetailFragment extends Fragment {

    /**
     * tittlename is both the toolbar title and the PDF file-name prefix. letter_data holds the
     * letter HTML; when it is non-empty, onCreateView replaces it with its style-stripped form,
     * and that stripped form is what gets saved.
     */
    String tittlename ="" ,letter_data;
    WebView letter_textview;
    ImageView toolbar_edit;
    LinearLayout bg_screen;
    /**
     * Set in onCreateView and read by generatepdf, so a save depends on the view having been
     * created first, which any icon tap implies.
     */
    File pdfFolder;
    GifImageView spin_kit;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_letter_detail, container, false);
        letter_textview = view.findViewById(R.id.letter_data);
        bg_screen = view.findViewById(R.id.bg_screen);
        spin_kit = view.findViewById(R.id.spin_kit);

        // Arguments carry "letter_type" and "letter_content"; each falls back to an empty string
        // when its key is missing.
        Bundle bundle = getArguments();
        if (bundle != null) {
            tittlename = bundle.getString("letter_type", "");
            letter_data = bundle.getString("letter_content", "");

            Toolbar base_toolbar1 = view.findViewById(R.id.base_toolbar1);
            TextView toolbar_tittle = view.findViewById(R.id.toolbar_tittle);
            toolbar_edit = view.findViewById(R.id.toolbar_edit);
            // The toolbar's edit slot is reused as a download button, so it is made visible here
            // and given the download icon below.
            toolbar_edit.setVisibility(View.VISIBLE);

            if(tittlename != null && !tittlename.isEmpty())
                toolbar_tittle.setText(tittlename);

            ImageView toolbar_image = view.findViewById(R.id.toolbar_image);
            toolbar_image.setImageDrawable(getResources().getDrawable(R.drawable.ic_mail));
            toolbar_edit.setImageDrawable(getResources().getDrawable(R.drawable.ic_icon_download));

            base_toolbar1.setNavigationIcon(R.drawable.ic_arrow_left2);
            base_toolbar1.setNavigationOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    getActivity().onBackPressed();
                }
            });


            // With content, the spinner stays visible until onPageFinished or onReceivedError hides it.
            spin_kit.setVisibility(letter_data != null && !letter_data.isEmpty() ? View.VISIBLE : View.GONE);

            letter_textview.setWebViewClient(new WebViewClient() {
                // Links tapped inside the letter load in this same WebView instead of another app;
                // returning true marks the URL as handled here.
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    view.loadUrl(url);
                    return true;
                }
                @Override
                public void onPageFinished(WebView webview, String str) {
                    spin_kit.setVisibility(View.GONE);
                }

                // On a load failure the spinner is hidden so it does not spin forever, and the
                // user gets an error toast instead.
                @Override
                public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                    spin_kit.setVisibility(View.GONE);
                    FancyToast.makeText(getContext(),"Error Occurred please try again after sometime",
                            FancyToast.LENGTH_LONG, FancyToast.ERROR,false).show();
                }
            });

            if(letter_data !=null && !letter_data.isEmpty()){
                // Each <style ...>...</style> block is removed. [\s\S] lets a block span lines and
                // +? stops at the nearest closing tag, so "<style>p{}</style><p>Hi</p>" becomes
                // "<p>Hi</p>". The match is case-sensitive.
                letter_data = letter_data.replaceAll("<style([\\s\\S]+?)</style>","");

                WebSettings settings = letter_textview.getSettings();
                // A minimum font of 25, overview mode and a wide viewport fit the page to the
                // screen width while keeping text readable; zoom works by pinch, with the
                // on-screen buttons hidden.
                settings.setMinimumFontSize(25);
                settings.setLoadWithOverviewMode(true);
                settings.setUseWideViewPort(true);
                settings.setBuiltInZoomControls(true);
                settings.setDisplayZoomControls(false);

                letter_textview.setWebChromeClient(new WebChromeClient());
                // The HTML is loaded from a string with no base URL; this load is what later
                // triggers onPageFinished or onReceivedError.
                letter_textview.loadDataWithBaseURL(null, letter_data, "text/html", "utf-8", null);
            }
        }

        toolbar_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The icon itself is passed along so the save path can disable it, or restore it
                // after a failure.
                requestStoragePermission(toolbar_edit);
            }
        });

        // Appending "" turns the File into its path string, and mkdirs also creates any missing
        // parent folders. The snackbar's path label names this same folder.
        pdfFolder = new File(Environment.getExternalStoragePublicDirectory("Hrfast_Download") + "");
        if(!pdfFolder.exists()) {
            pdfFolder.mkdirs();
            Log.i("Created", "Pdf Directory created");
        }
        return view;
    }


    /**
     * Both storage permissions must be granted before a save starts. If either is permanently
     * denied, the settings dialog is offered instead.
     */
    private void requestStoragePermission(final ImageView toolbar_edit) {
        // onSameThread delivers the listener callbacks on the calling thread, here the main
        // thread, which the dialog and the new Handler() in onPermissionsChecked need.
        Dexter.withActivity(getActivity())
                .withPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .withListener(new MultiplePermissionsListener() {
                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport report) {
                        // check if all permissions are granted
                        if (report.areAllPermissionsGranted()) {
                            // Runs only when every requested permission is granted. The progress
                            // dialog can't be cancelled and its confirm button is hidden, so the
                            // user can't close it while the save runs.
                            final SweetAlertDialog pDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.PROGRESS_TYPE);
                            pDialog.setTitleText("Saving PDF");
                            pDialog.setContentText("Please Wait...");
                            pDialog.setCancelable(false);
                            pDialog.showCancelButton(false);
                            pDialog.show();
                            pDialog.findViewById(R.id.confirm_button).setVisibility(View.GONE);


                            // new Handler() binds to the current thread's looper, so the runnable
                            // runs on the main thread 5000 ms later. The content check happens
                            // then, and with nothing to save the dialog is just closed.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if(letter_data !=null && !letter_data.isEmpty()) {
                                        // The icon is disabled before writing, and is enabled
                                        // again only if the save fails.
                                        toolbar_edit.setEnabled(false);
                                        toolbar_edit.setClickable(false);
                                        generatepdf(letter_data, toolbar_edit, pDialog);
                                    } else {
                                        pDialog.dismiss();
                                    }
                                }
                            }, 5000);
                        }


                        // check for permanent denial of any permission
                        if (report.isAnyPermissionPermanentlyDenied()) {
                            // show alert dialog navigating to Settings
                            showSettingsDialog();
                        }
                    }
                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                        // The request goes on to the system prompt without showing any explanation
                        // of its own.
                        token.continuePermissionRequest();
                    }
                }).withErrorListener(new PermissionRequestErrorListener() {
            @Override
            public void onError(DexterError error) {
            }
        }).onSameThread().check();
    }

    /**
     * Offered when a permission is permanently denied. Cancel only closes the dialog, and GOTO
     * SETTINGS closes it before opening the app's settings page.
     */
    private void showSettingsDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Need Permissions");
        builder.setMessage("This app needs permission to use this feature. You can grant them in app settings.");
        builder.setPositiveButton("GOTO SETTINGS", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                openSettings();
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        builder.show();

    }
    private void openSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The package name is written out here rather than read from the context, so it has to
        // match the installed app's id for the right settings page to open.
        Uri uri = Uri.fromParts("package", "com.valrivia.Hrfast", null);
        intent.setData(uri);
        startActivityForResult(intent, 101);
    }

    /**
     * The file name is title + yyyyMMdd_HHmmss + ".pdf". For example, "Offer" gives "Offer"
     * followed by a 15-character stamp and ".pdf". An empty title leaves only the stamp. Two saves
     * in the same second share a name, and the second overwrites the first. pDialog is dismissed
     * in showTwoButtonSnackbar, or here if an exception is caught.
     */
    public void generatepdf(String data,ImageView view,SweetAlertDialog pDialog){
        FileOutputStream fos = null;
        try{


            // Order matters: PdfWriter binds the document to the stream before open(), HTMLWorker
            // then turns the parsed HTML into document content, and close() finishes the file.
            Document document=new Document();

            Date d = new Date();
            // The stamp uses the device's default locale and time zone.
            SimpleDateFormat date = new SimpleDateFormat("yyyyMMdd_HHmmss");
            String date1 = date.format(d);

            // file and fos build the same path from pdfFolder. file is kept because the snackbar's
            // OPEN action later views it.
            File file = new File(pdfFolder.getAbsolutePath() + "/" +tittlename +date1+".pdf");

            fos = new FileOutputStream(pdfFolder + "/" +tittlename +date1+".pdf");
            PdfWriter writer = PdfWriter.getInstance(document,fos);
            String fileName = tittlename +date1+".pdf";
            String filePath =  file.getPath();
            document.open();
            HTMLWorker htmlWorker = new HTMLWorker(document);
            htmlWorker.parse(new StringReader(data));

            document.close();

            // On success, control passes to the snackbar with the bare name and the full path, and
            // the dialog is closed there.
            if(fileName !=null && !fileName.isEmpty() && filePath != null && !filePath.isEmpty()) {
                showTwoButtonSnackbar(pDialog,fileName,filePath,file);
            }
        }catch (Exception e){
            e.printStackTrace();
            if (fos != null) {
                try { fos.close(); } catch (Exception ignored) { }
            }
            pDialog.dismiss();
            view.setEnabled(true);
            view.setClickable(true);
        }
    }

    /**
     * Fills the snackbar with the custom my_snackbar layout: the file name, a path label and
     * OPEN/CLOSE actions. LENGTH_INDEFINITE keeps it on screen until one of those two actions
     * dismisses it.
     */
    private void showTwoButtonSnackbar(SweetAlertDialog pDialog,String fileName ,String fileloc,File file) {



        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        final Snackbar snackbar = Snackbar.make(bg_screen, fileName, Snackbar.LENGTH_INDEFINITE);

// Get the Snackbar's layout view
        Snackbar.SnackbarLayout layout = (Snackbar.SnackbarLayout) snackbar.getView();
// Inflate our custom view
        View snackView = getLayoutInflater().inflate(R.layout.my_snackbar, null);
// Configure the view
        TextView textView1 = snackView.findViewById(R.id.message_text_view);
        textView1.setText(fileName);
        TextView textView2 = snackView.findViewById(R.id.file_path);
        // The label joins fixed text with the name, matching the Hrfast_Download folder made in
        // onCreateView.
        textView2.setText("File Path : Internal Storage/Hrfast_Download/"+fileName);
        TextView sync = snackView.findViewById(R.id.first_text_view);
        sync.setText("OPEN");
        sync.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
              // Asks another app to show the saved file through a file Uri with the PDF MIME type,
              // then closes the snackbar.
              Intent intent = new Intent(Intent.ACTION_VIEW);
              intent.setDataAndType(Uri.fromFile(file), "application/pdf");
              intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
              startActivity(intent);
                snackbar.dismiss();
            }
        });

        TextView deny = snackView.findViewById(R.id.second_text_view);
        deny.setText("CLOSE");
        deny.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
              Log.d("Deny", "showTwoButtonSnackbar() : deny clicked");
                snackbar.dismiss();
            }
        });
// Add the view to the Snackbar's layout
        layout.addView(snackView, params);
// Show the Snackbar
        snackbar.show();

        // The progress dialog is closed only after the snackbar is shown, which ends the wait that
        // began in requestStoragePermission.
        pDialog.dismiss();
    }
}
