/*
 * Shows the card frames as a three-column grid of thumbnails. Tapping one gets its large image
 * from the app assets, from the cache directory, or by downloading it. The editor then opens with
 * that frame and with the "Folder" extra passed on from the launching intent, and this screen
 * finishes. With no cached copy and no network, an alert is shown instead.
 */
package com.veltefen.christmascard;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.veltefen.adapters.ImageGridViewAdapter;
import com.veltefen.christmascard.util.FileUtil;
import com.veltefen.christmascard.util.Utility;
import com.veltefen.entity.PictureLink;
import com.veltefen.util.UtilFunctions;

import java.io.File;
import java.util.ArrayList;

public class ActSelectCard extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_card);

        AdView adView = (AdView) this.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        initControls();
    }

    private void initControls()
    {
        // Display TOP_TITLE
        TextView txtTitle = (TextView)findViewById(R.id.txtTitle);
        UtilFunctions.setBeautifulFont(txtTitle, ActSelectCard.this);
        txtTitle.setText("Choose Card");

        // Final so that the click listener can look up the tapped item's Large link.
        final ArrayList<PictureLink> list = PictureLink.getList(this);

        GridView androidGridView=(GridView)findViewById(R.id.galleryGridView);

        float f = Utility.getResizeAssetScaleX(this);
        // A 10-pixel gap scaled by the asset scale factor; for example, a factor of 1.5 gives 15.
        int spacing = (int)(10*f);
        androidGridView.setHorizontalSpacing(spacing);
        androidGridView.setVerticalSpacing(spacing);

        int screenWidth = this.getResources().getDisplayMetrics().widthPixels;
        int totalItemPerRow = 3;
        // On a 1080-pixel-wide screen each square cell is (1080 - 20) / 3 = 353 pixels; the
        // spacing set above is not subtracted.
        int itemW =  (screenWidth - 20) / totalItemPerRow;

        androidGridView.setAdapter(new ImageGridViewAdapter(this, PictureLink.getThumbList(list), new AbsListView.LayoutParams(itemW, itemW), 0, false));
        androidGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v, final int positionChild, long id) {

                String boundText = list.get(positionChild).Large;

                // Asset links are passed to the editor whole; the other branches pass only the
                // base file name.
                if (boundText.contains("file:///android_asset")) {

                    System.out.println("Select file from local");
                    gotoMainActivity(boundText);
                } else {

                    final String fileURL = boundText;
                    final String fileName = FileUtil.getFileNameWithoutExtension(fileURL);
                    // A file with the link's base name in the cache directory is used without
                    // touching the network.
                    File file = new File(ActSelectCard.this.getCacheDir(), FileUtil.getFileNameWithoutExtension(fileURL));
                    if (file.exists()) {
                        System.out.println("Select file from cache");
                        gotoMainActivity(fileName);
                    } else if (Utility.isNetworkAvailable(ActSelectCard.this)) {
                        // The editor opens only from the completion callback, once
                        // DownloadFileFromURL reports that it has finished.
                        DownloadFileFromURL downloadController = new DownloadFileFromURL(ActSelectCard.this, fileName, new DownloadFileFromURL.ICompleted() {
                            @Override
                            public void onCompleted() {
                                System.out.println("Select file from download");
                                gotoMainActivity(fileName);
                            }
                        });
                        downloadController.execute(fileURL);

                        System.out.println("URL:" + fileURL);
                    } else {

                        // No cached copy and no network: the alert's button only closes it, and
                        // the user stays on the grid.
                        android.app.AlertDialog.Builder dlgAlert = new android.app.AlertDialog.Builder(ActSelectCard.this);
                        dlgAlert.setMessage(getString(R.string.no_internet));
                        dlgAlert.setCancelable(false);
                        dlgAlert.setPositiveButton("ok", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });
                        dlgAlert.show();
                    }
                }
            }
        });

    }

    private void gotoMainActivity(String selectImage){

        // Requires the launching intent to carry extras. "Folder" is forwarded unchanged to the
        // editor.
        String folder=this.getIntent().getExtras().getString("Folder");
        Intent myIntent = new Intent(ActSelectCard.this, ActMakeCard.class);
        myIntent.putExtra("Folder", folder);
        myIntent.putExtra("selectedFrame", selectImage);
        startActivity(myIntent);
        // Finishing here means back from the editor does not return to this grid.
        finish();
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret=false;
        if(keyCode == KeyEvent.KEYCODE_BACK)
        {
            // Back goes explicitly to the home screen and finishes this screen.
            Intent myIntent = new Intent(ActSelectCard.this, ActHome.class);
            startActivity(myIntent);
            this.finish();
            ret = true;
        }
        else
        {
            ret=super.onKeyDown(keyCode, event);
        }
        return ret;
    }
}
