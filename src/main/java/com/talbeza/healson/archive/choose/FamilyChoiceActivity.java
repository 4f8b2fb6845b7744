/*
 * Screen for choosing whose archive to view: the logged-in user or one of their family members.
 * onCreate reads the member list and two dictionary lists from local storage and hands them to a
 * FamilyChoiceFrament. It fetches the list from the server only when isOverdue returns true for
 * the member-list URL. Adding or editing a member reloads the list, an edit of the user's own data
 * passes the new user to the fragment, and pressing back returns the selected person's details
 * with CHOOSE_FAMILY_RESULT.
 */
package com.talbeza.healson.archive.choose;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.talbeza.healson.base.BaseActivity;
import com.talbeza.healson.data.GloableValue;
import com.talbeza.healson.db.dict.DictServer;
import com.talbeza.healson.db.dict.Dictionary;
import com.talbeza.healson.db.family.RelationServer;
import com.talbeza.healson.db.user.UserCache;
import com.talbeza.healson.db.user.UserServer;
import com.talbeza.healson.load.LoadConfig;
import com.talbeza.healson.load.Loader;
import com.talbeza.healson.login.bean.RelationBean;
import com.talbeza.healson.login.bean.RelationQueryBean;
import com.talbeza.healson.more.info.UserInfoBaseActivity;
import com.talbeza.healson.net.HttpOperation;
import com.talbeza.health.R;

import java.util.List;

public class FamilyChoiceActivity extends BaseActivity {

    private static final String TAG_FAMILY_CHOICE_FRAGMENT = "FAMILY_CHOICE_FRAGMENT";

    /**
     * Result code set on every back press, whichever person is selected.
     */
    public static final int CHOOSE_FAMILY_RESULT = 200;
    protected static final int ADD_FAMILY_REQUEST = 201;
    /**
     * One request code serves both edit screens; onActivityResult tells a member edit from a user
     * edit by the result code.
     */
    protected static final int UPDATE_FAMILY_REUQEST = 202;

    private UserCache user;
    /**
     * Id of the selected member; 0 stands for the logged-in user.
     */
    private int fid;
    /**
     * Local list of the user's family relations. The back handler searches it by fid, and each
     * server reload replaces it.
     */
    private List<RelationBean> families;
    private DictServer dictServer;
    private List<Dictionary> familyDicts, levelDicts;
    private RelationServer relationServer;
    private FragmentManager fm;
    private Loader<RelationQueryBean> relationLoader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The member list fragment is built anew below, so the one the system saved is not restored.
        super.onCreate(null);
        setContentView(R.layout.activity_archive_family_choice);
        setActivityTitle("家庭成员");
        registerBackBtn(new OnBackListener() {
            @Override
            public void onBack() {
                Intent intent = new Intent();
                RelationBean relationBean = null;
                // Looks up the relation whose id is fid. If nothing matches, including fid 0 or a
                // null list, the user's own details are returned with fid 0.
                if (families != null) {
                    for (RelationBean rb : families) {
                        if (rb.getId() == fid) {
                            relationBean = rb;
                            break;
                        }
                    }
                }
                if (relationBean != null) {
                    intent.putExtra("rid", relationBean.getFrelationuid());
                    intent.putExtra("fid", relationBean.getId());
                    intent.putExtra("name", relationBean.getFusername());
                    intent.putExtra("birthday", relationBean.getFuserbrithday());
                    // Height is cut to a whole number and sent as text, so 172.8 becomes "172";
                    // sex is sent as text too.
                    intent.putExtra("height", (int) relationBean.getFuserheight() + "");
                    intent.putExtra("createDate", relationBean.getOperateDate());
                    intent.putExtra("sex", relationBean.getFusersex() + "");
                    // A member gets an empty photo URL, plus the extra "rid", which the user
                    // branch does not set.
                    intent.putExtra("headPhotoURL", "");
                } else {
                    intent.putExtra("fid", 0);
                    intent.putExtra("name", user.getShowName());
                    intent.putExtra("birthday", user.getBrithday());
                    intent.putExtra("height", (int) user.getHeight() + "");
                    intent.putExtra("createDate", user.getCreateDate());
                    intent.putExtra("sex", user.getSex() + "");
                    intent.putExtra("headPhotoURL", user.getHeadPhotoURL());
                }
                FamilyChoiceActivity.this.setResult(CHOOSE_FAMILY_RESULT, intent);
            }
        });
        user = UserServer.getInstance(this).queryNowUser();

        boolean netWork;
        String url = HttpOperation.BASE_URL + GloableValue.URL_GET_ALL_USER
                + "uid=" + user.getId();
        // netWork decides below whether onCreate also fetches the list from the server; the local
        // list is shown first either way.
        netWork = isOverdue(url, "");

        relationServer = RelationServer.getInstance(this);
        dictServer = DictServer.getInstance(this);
        familyDicts = dictServer.queryByTitle("JTCYGX");
        levelDicts = dictServer.queryByTitle("YHJB");

        // The list is read from the local database first, so members can show without waiting for
        // a network load.
        families = relationServer.queryFamilies(user.getId());
        setActivityRightImg(R.drawable.icon_user_add, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(FamilyChoiceActivity.this, AddFamilyActivity.class);
                intent.putExtra("uid", user.getId());
                startActivityForResult(intent, ADD_FAMILY_REQUEST);
            }
        }, 3);

        // Member preselected by the caller; the default 0 selects the user.
        fid = getIntent().getIntExtra("fid", 0);

        fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // The fragment gets the local list now; a later server load updates it through
        // setRelations.
        FamilyChoiceFrament fragment = new FamilyChoiceFrament(user, fid, families, familyDicts, levelDicts);
        transaction.replace(R.id.fl_content, fragment, TAG_FAMILY_CHOICE_FRAGMENT);
        transaction.commit();
        if (netWork) {
            loadFamilyUsers();
        }
    }

    /**
     * Fetches all of the user's relations from the server, with the result cached for 60 * 30, and
     * shows the loading view until the loader answers.
     */
    public void loadFamilyUsers() {
        initRelationLoader();
        showLoading();
        String url = HttpOperation.BASE_URL + GloableValue.URL_GET_ALL_USER
                + "uid=" + user.getId();
        LoadConfig config = LoadConfig.getInstance()
                .setCacheResult(true).setCacheTime(60 * 30);
        relationLoader.loadAssessByAsync(url, this, config);
    }

    private void initRelationLoader() {
        if (relationLoader == null) {
            relationLoader = new Loader<RelationQueryBean>() {
                @Override
                public void onSuccess(RelationQueryBean data) {
                    super.onSuccess(data);
                    if (relationLoader != null) {
                        FamilyChoiceActivity.this.dismissLoading();
                        RelationServer server = RelationServer.getInstance(FamilyChoiceActivity.this);
                        // Old rows are deleted before the server list is inserted, so the stored
                        // list is replaced rather than added to. It is then read back from the
                        // database for the fragment.
                        server.deleteById(user.getId());
                        server.insert(data.getSend(), user.getId());
                        families = server.queryFamilies(user.getId());
                        FamilyChoiceFrament frament = (FamilyChoiceFrament) getSupportFragmentManager()
                                .findFragmentByTag(TAG_FAMILY_CHOICE_FRAGMENT);
                        // The fragment is found by the tag set in onCreate.
                        frament.setRelations(families);
                    }
                }

                @Override
                public void onError(String msg) {
                    super.onError(msg);
                    if (relationLoader != null) {
                        FamilyChoiceActivity.this.dismissLoading();
                        // On failure the local list stays as it was.
                        FamilyChoiceActivity.this.showToast(msg);
                    }
                }
            };
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 100: family added
        if (requestCode == ADD_FAMILY_REQUEST && resultCode == AddFamilyActivity.ADD_FAMILY_RESULT) {
            loadFamilyUsers();
        }
        // 300: family updated
        if (requestCode == UPDATE_FAMILY_REUQEST && resultCode == UpdateFamilyActivity.UPDATE_FAMILY_RESULT) {
            loadFamilyUsers();
        }
        // 201: own user data updated
        if (requestCode == UPDATE_FAMILY_REUQEST && resultCode == UserInfoBaseActivity.RESULT_UPDATE_USER_INOF) {
            // The user's own edit is reread from local storage and given to the fragment without a
            // server reload.
            user = getNowUser();
            FamilyChoiceFrament frament = (FamilyChoiceFrament) getSupportFragmentManager()
                    .findFragmentByTag(TAG_FAMILY_CHOICE_FRAGMENT);
            frament.setUser(user);
        }
    }
}
