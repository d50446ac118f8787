/*
 * Shows the stored albums in a two-column grid. From here the user can create, rename, delete or
 * restore albums, and can start a camera capture or a picture import from a floating menu. Album
 * rows come from the AlbumRepository singleton into the albums field. Each reload posts code 465,
 * whose case toggles the empty view, sorts by the saved setting and hands the list to the adapter.
 * Delete and restore run on new threads and report through handler messages: 958 gives the total,
 * 614 the running count and 21 the end, all driving one ImportProgressDialog, while 723 reports
 * errors. Restore first asks for a destination path, which returns as message 10.
 */
package com.lanvemex;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.lanvemex.app.App;
import com.lanvemex.utils.PermissionUtils;
import com.lanvemex.view.FloatActionMenu.RapidFloatingActionButton;
import com.lanvemex.view.FloatActionMenu.RapidFloatingActionLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import unnamed.AlbumActionDialog;
import unnamed.AlbumAdapter;
import unnamed.AlbumCopyManager;
import unnamed.AlbumPicture;
import unnamed.AlbumRepository;
import unnamed.AlbumSorter;
import unnamed.Album;
import unnamed.ConfirmDeleteDialog;
import unnamed.FloatMenuController;
import unnamed.FloatMenuItem;
import unnamed.FolderNameDialog;
import unnamed.HintDialog;
import unnamed.ImportProgressDialog;
import unnamed.ItemStyle;
import unnamed.ItemStyleBuilder;
import unnamed.BaseItemStyler;
import unnamed.LabelList;
import unnamed.PasswordHasher;
import unnamed.SortDialog;

public class AlbumActivity extends HandlerActivity implements View.OnClickListener, AlbumAdapter.AlbumAdapterListener, FolderNameDialog.FolderNameListener, LabelList.LabelListListener {

    /**
     * Replaced whole on each reload. isNameValid checks duplicates against it, and applySort
     * reorders it in place before the adapter receives it.
     */
    private List<Album> albums;
    private AlbumAdapter albumAdapter;
    private LinearLayout emptyLayout;
    private RecyclerView recyclerView;
    private RapidFloatingActionLayout floatingLayout;
    private RapidFloatingActionButton floatingButton;
    /**
     * Null until the first bulk operation posts 958. The 614 and 21 cases check for null because
     * they may arrive with no dialog ever created.
     */
    ImportProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // BaseActivity.onCreate sets the layout and then calls initViews and bindListeners, so no
        // setup is needed here.
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_album;
    }

    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
    }

    @Override
    protected void initViews() {
        setLightStatusBar();
        setupToolbar();

        emptyLayout = findViewById(R.id.ll_empty);
        recyclerView = findViewById(R.id.recyclerview);
        // Two columns, which AlternatingColorStyler relies on when it picks a side from position %
        // 2.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.addItemDecoration(new AlternatingColorStyler(this));
        recyclerView.setHasFixedSize(true);
        floatingLayout = findViewById(R.id.label_list_sample_rfal);
        floatingButton = findViewById(R.id.label_list_sample_rfab);
        // Needs floatingLayout and floatingButton assigned first, because both are passed to
        // FloatMenuController.
        setupFloatingMenu();
        // Created before loadAlbums because the 465 case calls albumAdapter.setAlbums.
        albumAdapter = new AlbumAdapter(this, this);
        recyclerView.setAdapter(albumAdapter);

        loadAlbums();
    }

    private void setupFloatingMenu() {
        LabelList list = new LabelList(this);
        list.setOnRapidFloatingActionContentLabelListListener(this);
        List contentItems = new ArrayList<>();
        // onLabelClick switches on the item's index, so this adding order fixes the meaning: index
        // 0 is capture and index 1 is import.
        contentItems.add(new FloatMenuItem().setLabel(getResources().getString(R.string.capture_photo)).setIconRes(R.drawable.camera).setLabelSize(18).setTag(0));
        contentItems.add(new FloatMenuItem().setLabel(getResources().getString(R.string.hide_picture)).setIconRes(R.drawable.album).setLabelSize(18).setTag(1));
        list.setItems(contentItems);
        new FloatMenuController(this, floatingLayout, floatingButton, list).build();
    }


    @Override
    protected void bindListeners() {
        emptyLayout.setOnClickListener(this);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_alubm, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            case R.id.sort:
                new SortDialog(this, new SortDialog.SortListener(){

                    @Override
                    public void onSortChanged() {
                        // Re-runs the 465 refresh so the current list is re-sorted by the new
                        // setting without reading the repository again.
                        handler.sendEmptyMessage(465);
                    }
                }, false).show();
                break;
            case R.id.folder:
                new FolderNameDialog(this, this, R.string.create_new_folder).show();
                break;


        }
        // Every item, including those handled above, is still passed to the superclass.
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


    private void openPicPicker() {
        // The rationale callback only shows a hint dialog. A grant opens ChoosePicActivity, and a
        // denial leaves the screen as it is.
        PermissionUtils.permission(new String[]{Manifest.permission_group.STORAGE})
                .rationale(new PermissionUtils.OnRationaleListener() {
                    @Override
                    public void rationale(PermissionUtils.OnRationaleListener.ShouldRequest state) {
                        new HintDialog(AlbumActivity.this)
                                .showHint(R.string.storage_permission_hint);
                    }
                })
                .callback(new PermissionUtils.FullCallback() {
                    @Override
                    public void onGranted(List<String> granted) {
                        startActivityWithTransition(ChoosePicActivity.class);
                    }

                    @Override
                    public void onDenied(List<String> granted, List<String> deniedForever) {

                    }
                })
                .request();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_empty:
                new FolderNameDialog(this, this, R.string.create_new_folder).show();
                break;
        }
    }

    private void openCamera() {
        // Both the camera and storage groups are requested together, and TakePicActivity opens
        // only when the callback reports them granted.
        PermissionUtils.permission(Manifest.permission_group.CAMERA, Manifest.permission_group.STORAGE)
                .rationale(new PermissionUtils.OnRationaleListener() {
                    @Override
                    public void rationale(PermissionUtils.OnRationaleListener.ShouldRequest state) {
                        new HintDialog(AlbumActivity.this)
                                .showHint(R.string.camera_storage_permission_hint);
                    }
                })
                .callback(new PermissionUtils.FullCallback() {
                    @Override
                    public void onGranted(List<String> granted) {
                        startActivityWithTransition(TakePicActivity.class);

                    }

                    @Override
                    public void onDenied(List<String> granted, List<String> deniedForever) {

                    }
                })
                .request();


    }

    /*
     * checks whether the phone has a camera and shows a toast if not
     */
    private boolean hasCamera(Context context) {
        // this device has a camera
        if (context.getPackageManager()
                .hasSystemFeature(PackageManager.FEATURE_CAMERA))
            return true;
            // no camera on this device
        else {
            // onLabelClick calls openCamera only when this returns true, so a device without the
            // feature gets this toast and no permission request.
            Toast.makeText(this, "This phone does not have a camera.",
                    Toast.LENGTH_SHORT).show();
            return false;
        }
    }

    @Override
    public void onCreateFolder(EditText editText) {
        String name = editText.getText().toString();
        // An invalid name leaves the text in place so it can be corrected. On success the new
        // album starts with cover id 0 and a count of 0, then the list reloads and the input is
        // cleared.
        if(isNameValid(name)) {
            Album.Builder albumBuilder = new Album.Builder();
            albumBuilder.setName(name).setCoverId(0).setPictureCount(0).setCreateTime(System.currentTimeMillis());
            AlbumRepository.getInstance(this).addAlbum(albumBuilder.build());
            loadAlbums();
            clearInput(editText);
        }
    }

    @Override
    public void clearInput(EditText editText) {
        editText.setText("");
    }

    /**
     * TextUtils.isEmpty rejects null and "". Duplicates are exact and case-sensitive, so "Trip"
     * passes when "trip" exists. Each rejection shows its own toast.
     */
    private Boolean isNameValid(String name) {
        if (!TextUtils.isEmpty(name)) {
            for(Album album : albums) {
                if (TextUtils.equals(name, album.getName())) {
                    Toast.makeText(this, R.string.name_already_exist, Toast.LENGTH_SHORT).show();
                    return false;
                }
            }
            return true;
        } else {
            Toast.makeText(this, R.string.please_write_name, Toast.LENGTH_SHORT).show();
            return false;
        }
    }

    private void loadAlbums() {
        // Also called at the end of both worker threads. The view update itself is left to the 465
        // case rather than done here.
        albums = AlbumRepository.getInstance(this).getAlbums();
        handler.sendEmptyMessage(465);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-reads the repository each time the screen returns to the foreground, so changes made
        // meanwhile are shown.
        loadAlbums();
    }

    @Override
    public void onAlbumClick(Album album) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("album", album);
        startActivityWithBundle(ImageListActivity.class, bundle);
    }

    @Override
    public void onAlbumLongClick(final Album album) {
        new AlbumActionDialog(this, new AlbumActionDialog.AlbumActionListener(){

            @Override
            public void onAction(String action) {
                // The action strings must match those AlbumActionDialog passes, and an unmatched
                // one does nothing. "unhide" restores only after a destination path is chosen.
                switch (action) {
                    case "unhide":
                        pickAlbumCover(album);
                        break;
                    case "rename":
                        renameAlbum(album);
                        break;
                    case "delete":
                        confirmDeleteAlbum(album);
                        break;
                }
            }
        }).show();
    }

    private void pickAlbumCover(final Album album) {
        AlbumCopyManager.getInstance().pickPath(this, new AlbumCopyManager.PathCallback() {
            @Override
            public void onPathSelected(String coverPath) {
                // The album travels in obj and the path in the data bundle. The 10 case reads both
                // back and starts unhideAlbum.
                Message msg = Message.obtain();
                msg.what = 10;
                msg.obj = album;
                msg.getData().putString("path", coverPath);
                handler.sendMessage(msg);
            }
        });
    }

    private void confirmDeleteAlbum(final Album album) {
        new ConfirmDeleteDialog(this, new ConfirmDeleteDialog.ConfirmDeleteListener() {
            @Override
            public void onConfirm() {
                deleteAlbum(album);
            }

            @Override
            public void onCancel() {

            }
        }, R.string.delete_album_hint)
                .show();
    }

    private void deleteAlbum(final Album album) {
        // The progress dialog appears only when the album has pictures. The album row is deleted
        // either way, and 21 is still sent, where the null check covers the no-picture case.
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<AlbumPicture> pictures = AlbumRepository.getInstance(AlbumActivity.this).getPictures(album.getId());
                if(pictures != null && pictures.size() != 0) {
                    Message msg = Message.obtain();
                    msg.what = 958;
                    // Boxed as an Integer, which the 958 case casts back.
                    msg.obj = pictures.size();
                    handler.sendMessage(msg);
                    int count = 0;
                    for (AlbumPicture picture : pictures) {
                        File file = new File(picture.getPath());
                        if (file.exists()) {
                            // The repository row is removed whether or not a file existed at the
                            // stored path, and the progress count advances for every picture.
                            file.delete();
                        }
                        AlbumRepository.getInstance(AlbumActivity.this).deletePicture(picture.getId());
                        count++;
                        Message count_msg = Message.obtain();
                        count_msg.what = 614;
                        count_msg.obj = count;
                        handler.sendMessage(count_msg);
                    }
                }

                AlbumRepository.getInstance(AlbumActivity.this).deleteAlbum(album.getId());
                handler.sendEmptyMessage(21);
                loadAlbums();
            }
        }).start();
    }

    private void renameAlbum(final Album album) {
        // Names go through the same isNameValid, so keeping the album's current name is rejected
        // as already existing, since that album is itself in albums. The input is not cleared
        // afterwards.
        new FolderNameDialog(this, new FolderNameDialog.FolderNameListener() {

            @Override
            public void onCreateFolder(EditText editText) {
                String name = editText.getText().toString();
                if (isNameValid(name)) {
                    AlbumRepository.getInstance(AlbumActivity.this).renameAlbum(album.getId(), name);
                    loadAlbums();
                }
            }

            @Override
            public void clearInput(EditText editText) {

            }
        }, R.string.rename).show();
    }

    @Override
    protected void dispatchMessage(Message msg) {
        switch (msg.what) {
            // refresh the album list
            case 465:
                // Null and an empty list both show the empty layout, which opens the create-folder
                // dialog when tapped.
                if (albums == null || albums.size() == 0) {
                    emptyLayout.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                } else {
                    emptyLayout.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                }
                // Sorting happens on every refresh, before the adapter gets the list.
                applySort();
                albumAdapter.setAlbums(albums);
                break;

            // dismiss the progress dialog
            case 21:
                if(progressDialog != null) {
                    progressDialog.dismiss();
                }
                break;
            // show the progress dialog with the total count
            case 958:
                // A new dialog for each operation, made non-cancelable so it stays up until the 21
                // case dismisses it.
                progressDialog = new ImportProgressDialog(this);
                progressDialog.setCancelable(false);
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.setTotalCount((Integer) msg.obj);
                progressDialog.show();
                break;
            // update the processed count
            case 614:
                if(progressDialog != null) {
                    // The 614 senders put a boxed Integer count here, which this line unboxes.
                    int count = (int) msg.obj;
                    progressDialog.setCurrentCount(count);
                }
                break;


            // unhide the album into the chosen path
            case 10:
                final Album album = (Album) msg.obj;
                final String coverPath = msg.getData().getString("path");
                // Runs the restore with the album and the path packed by pickAlbumCover.
                unhideAlbum(album, coverPath);
                break;
            case 723:
                Toast.makeText(this, R.string.error_hint, Toast.LENGTH_SHORT).show();
                break;
        }

    }

    private void applySort() {
        // The saved sort key selects one of four AlbumSorter orders. Any other value leaves the
        // list in repository order.
        switch (App.settings.getSortType()) {
            case "das2ad4":
                AlbumSorter.sortByName(albums);
                break;
            case "5sfdirm":
                AlbumSorter.sortBySize(albums);
                break;
            case "810fsf":
                AlbumSorter.sortByTimeDescending(albums);
                break;
            case "9ad62f":
                AlbumSorter.sortByTimeAscending(albums);
                break;
        }
    }

    /**
     * Runs off the UI thread. A picture's row is removed and the album count lowered only after it
     * is restored. Progress counts successes only, so with failures the dialog stops short of its
     * total. One error toast (723) covers all failures. The album row is deleted only when every
     * picture was restored.
     */
    private void unhideAlbum(final Album album, final String coverPath) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // With 5 pictures of which 2 fail, the dialog total is 5 and it reaches 3, one 723
                // toast appears, and the album stays with its 2 pictures. With no pictures,
                // failCount stays 0 and the empty album is deleted.
                List<AlbumPicture> pictures = AlbumRepository.getInstance(AlbumActivity.this).getPictures(album.getId());
                int failCount = 0;
                if(pictures != null && pictures.size() != 0) {
                    Message msg = Message.obtain();
                    msg.obj = pictures.size();
                    msg.what = 958;
                    handler.sendMessage(msg);
                    int successCount = 0;
                    for (AlbumPicture picture : pictures) {
                        boolean success = PasswordHasher.restorePicture(AlbumActivity.this, coverPath, picture);
                        if(success) {
                            AlbumRepository.getInstance(AlbumActivity.this).deletePicture(picture.getId());
                            // Lowered once per restored picture, so a partly restored album keeps
                            // a count matching its remaining rows.
                            AlbumRepository.getInstance(AlbumActivity.this).decreasePictureCount(album.getId());
                            successCount++;
                            Message count_msg = Message.obtain();
                            count_msg.what = 614;
                            count_msg.obj = successCount;
                            handler.sendMessage(count_msg);
                        } else {
                            failCount++;
                        }
                    }

                    if (failCount != 0) {
                        handler.sendEmptyMessage(723);
                    }
                }

                // failCount is declared outside the if so this check also covers albums that had
                // no pictures.
                if (failCount == 0) {
                    AlbumRepository.getInstance(AlbumActivity.this).deleteAlbum(album.getId());
                }
                handler.sendEmptyMessage(21);
                loadAlbums();
            }
        }).start();
    }

    @Override
    public void onLabelClick(int index, FloatMenuItem menuItem) {
        switch (index) {
            case 0:
                if (hasCamera(this)) {
                    openCamera();
                }
                break;
            case 1:
                openPicPicker();
                break;
        }
        floatingLayout.close();
    }

    @Override
    public void onLabelLongClick(int index, FloatMenuItem menuItem) {
        // A long press acts exactly like a tap.
        onLabelClick(index, menuItem);
    }


    /**
     * Even positions fall in the left grid column and get a right line, while odd positions get a
     * left line, so the divider sits between the columns. Both kinds also get a bottom line.
     */
    class AlternatingColorStyler extends BaseItemStyler {
        private AlternatingColorStyler(Context context) {
            super(context);
        }

        @Override
        public ItemStyle getItemStyle(int position) {

            ItemStyle itemStyle = null;
            switch (position % 2) {
                case 0:
                    itemStyle = new ItemStyleBuilder()
                            .setRightLine(true, 0xFFFFFF, 1, 0, 0)
                            .setBottomLine(true, 0xFFFFFF, 2, 0, 0)
                            .build();
                    break;
                case 1:
                    itemStyle = new ItemStyleBuilder()
                            .setLeftLine(true, 0xFFFFFF, 1, 0, 0)
                            .setBottomLine(true, 0xFFFFFF, 2, 0, 0)
                            .build();
                    break;
            }

            return itemStyle;
        }
    }

}
