/*
 * Fetches three lists of entries from a backend endpoint and shows them in three card sections,
 * each holding a RecyclerView. onCreate inflates the layout and setupControls finds the views,
 * records the screen size, gives each list a layout manager, sends the GET request and switches to
 * the loading state. The reply reaches onResponse, which is matched by the same URL literal. On
 * success it builds three adapters sized from the stored screen dimensions, hides sections whose
 * list came back empty, or closes the activity when all three are empty. It then swaps the
 * progress bar back for the content.
 */
package photography.video.tool.magicphotolab.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.List;

import photography.video.tool.magicphotolab.R;
import photography.video.tool.magicphotolab.adapter.RV_Three_Adp;
import photography.video.tool.magicphotolab.adapter.RV_Two_Adp;
import photography.video.tool.magicphotolab.adapter.RV_one_Adp;
import photography.video.tool.magicphotolab.model.ExitScreenResponse;
import photography.video.tool.magicphotolab.model.Result_A;
import photography.video.tool.magicphotolab.model.Result_B;
import photography.video.tool.magicphotolab.model.Result_C;
import photography.video.tool.magicphotolab.ws.VolleyService;
import photography.video.tool.magicphotolab.ws.interfaces.VolleyResponseListener;

public class ExitScreen extends Activity implements VolleyResponseListener {

    private RecyclerView rv_1,rv_2,rv_3;
    private RV_one_Adp adapter_one;
    private RV_Two_Adp adapter_two;
    private RV_Three_Adp adapter_three;

    /**
     * Screen size in pixels, read once in setupControls and divided in onResponse to size the
     * items of each adapter.
     */
    private int height,width;
    private LinearLayoutManager layoutManager1;
    private  String path;

    /**
     * These three lists start empty and are replaced by the response's lists when the status is
     * "true".
     */
    private List<Result_A> result_as=new ArrayList<>();
    private List<Result_B> result_bs=new ArrayList<>();
    private List<Result_C> result_cs=new ArrayList<>();

    private ProgressBar pb;
    private NestedScrollView scrollView;
    private CardView card1,card2,card3;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exit_screen);
        setupControls();

    }

    private void setupControls() {

        String appPackageName = getPackageName();
        path="https://play.google.com/store/apps/details?id="+appPackageName;

        pb=findViewById(R.id.pb);
        scrollView=findViewById(R.id.scrollView);

        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        height = displaymetrics.heightPixels;
        width = displaymetrics.widthPixels;

        rv_1=findViewById(R.id.rv_1);
        rv_2=findViewById(R.id.rv_2);
        rv_3=findViewById(R.id.rv_3);

        card1=findViewById(R.id.card1);
        card2=findViewById(R.id.card2);
        card3=findViewById(R.id.card3);


        // A LinearLayoutManager can serve only one RecyclerView, so a new one is made for each
        // list and the field is reassigned. The first two lists scroll horizontally and the third
        // vertically.
        layoutManager1=new LinearLayoutManager(this,LinearLayoutManager.HORIZONTAL,false);
        rv_1.setLayoutManager(layoutManager1);

        layoutManager1=new LinearLayoutManager(this,LinearLayoutManager.HORIZONTAL,false);
        rv_2.setLayoutManager(layoutManager1);

        layoutManager1=new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false);
        rv_3.setLayoutManager(layoutManager1);


        // initGlobal shows the progress bar and hides the scroll view; only onResponse reverses
        // this.
        callWStoGetExitData();
        initGlobal();

    }

    private void callWStoGetExitData(){
        // onResponse switches on this exact URL string, so the two literals must stay identical.
        // This activity is passed as the listener that receives the reply.
        VolleyService.GetMethod("http://api.backend.example/admin/service/app_link/1/16", ExitScreenResponse.class,null,this);

    }


    private void initGlobal()
    {
        pb.setVisibility(View.VISIBLE);
        scrollView.setVisibility(View.GONE);

    }


    @Override
    public void onResponse(Object response, String URL, boolean isSuccess, VolleyError e) {

        switch (URL) {

            case "http://api.backend.example/admin/service/app_link/1/16":
                if (isSuccess) {
                    if(response instanceof ExitScreenResponse){
                        // The status is compared as the text "true"; any other value falls to the
                        // error toast.
                        if (((ExitScreenResponse)response).getStatus().equals("true")){

                            result_as=((ExitScreenResponse)response).getResult_a();
                            result_bs=((ExitScreenResponse)response).getResult_b();
                            result_cs=((ExitScreenResponse)response).getResult_c();

                            // With a 1920x1080 screen, the first two adapters get
                            // (int)(1920/3.5)=548 and (int)(1080/3.4)=317. The third gets
                            // (int)(1920/7.75)=247 and (int)(1080/1.05)=1028.
                            adapter_one=new RV_one_Adp(this, (int) (height/3.5), (int) (width/3.4),result_as);
                            adapter_two=new RV_Two_Adp(this, (int) (height/3.5), (int) (width/3.4),result_bs);
                            adapter_three=new RV_Three_Adp(this, (int) (height/7.75), (int) (width/1.05),result_cs);

                            rv_1.setAdapter(adapter_one);
                            rv_2.setAdapter(adapter_two);
                            rv_3.setAdapter(adapter_three);

                            // With nothing in any list the screen closes at once; otherwise only
                            // the empty sections are hidden.
                            if(result_as.size() == 0 && result_bs.size() == 0 && result_cs.size() == 0){
                                finish();
                            } else {
                                // hide every section that came back empty
                                if (result_as.size() == 0) {
                                    card1.setVisibility(View.GONE);
                                }
                                if (result_bs.size() == 0) {
                                    card2.setVisibility(View.GONE);

                                }
                                if (result_cs.size() == 0) {
                                    card3.setVisibility(View.GONE);

                                }
                            }
                        }else {
                            Toast.makeText(this, getString(R.string.msg_server_connection) + "\n" + getString(R.string.msg_internet_connection), Toast.LENGTH_SHORT).show();
                        }

                    }else {
                        Toast.makeText(this, getString(R.string.msg_internet_connection),Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(this,getString(R.string.msg_internet_connection), Toast.LENGTH_SHORT).show();
                }
                // This runs on every path through this case, including after finish() and after
                // each error toast, so the loading state never stays on screen.
                scrollView.setVisibility(View.VISIBLE);
                pb.setVisibility(View.GONE);
                break;

            default:
                break;
        }
    }

}
