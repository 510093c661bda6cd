/*
 * Hosts two child fragments in one container and swaps them when the change image is tapped. Each
 * swap hides whichever fragment is showing and adds or shows the other in a single transaction.
 * currentTab records which one is visible, 2 for the time list and 1 for the status list, and so
 * sets the direction of the next swap. onCreateView matches the fields to fragments the child
 * manager already holds, found by tag, so the toggle stays in step after recreation.
 */
package com.galbevan.operator.order;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.galbevan.operator.R;
import com.galbevan.operator.order.fragment.OrderStatusFragment;
import com.galbevan.operator.order.fragment.OrderTimeFragment;
import com.velvovan.common.view.BaseFragment;

public class OrderFragment extends BaseFragment implements View.OnClickListener {

    /**
     * The tags let onCreateView find fragments the child manager re-created, instead of adding
     * second copies.
     */
    private static final String TAG_TIME="order_time";
    private static final String TAG_STATUS="order_status";

    private FragmentManager childFragmentManager;
    private FragmentTransaction transaction;
    private OrderStatusFragment statusFragment;
    private OrderTimeFragment timeFragment;
    private ImageView changeImage;
    /**
     * Starts at 2 because the time fragment is the one added first.
     */
    private int currentTab=2;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        childFragmentManager=getChildFragmentManager();
        timeFragment=new OrderTimeFragment();

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.order_fragment_layout, null);
        changeImage = (ImageView) view.findViewById(R.id.imgChange);
        changeImage.setOnClickListener(this);

        // After recreation the manager already holds the old time fragment. Using it in place of
        // the fresh one from onCreate avoids adding a duplicate.
        OrderTimeFragment restoredTime=(OrderTimeFragment) childFragmentManager.findFragmentByTag(TAG_TIME);
        if(restoredTime!=null){
            timeFragment=restoredTime;
        }
        if(statusFragment==null){
            statusFragment=(OrderStatusFragment) childFragmentManager.findFragmentByTag(TAG_STATUS);
        }
        // A restored status fragment that is visible means the status tab was current, so the next
        // tap must switch back to the time list.
        if(statusFragment!=null&&!statusFragment.isHidden()){
            currentTab=1;
        }
        if(!timeFragment.isAdded()){
            transaction=childFragmentManager.beginTransaction();
            transaction.add(R.id.fragment_id,timeFragment,TAG_TIME);
            // Commits even after state has been saved, so it does not throw, though the add may
            // then be lost on restore.
            transaction.commitAllowingStateLoss();
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()){

            case R.id.imgChange:
                transaction=childFragmentManager.beginTransaction();
                hideAllFragments(transaction);

                if(currentTab==2){

                    if(statusFragment==null){
                        statusFragment=new OrderStatusFragment();
                        transaction.add(R.id.fragment_id,statusFragment,TAG_STATUS);
                    }else {

                        transaction.show(statusFragment);
                    }
                    currentTab=1;//订单状态tab

                }else if(currentTab==1){

                    if(timeFragment==null){
                        timeFragment=new OrderTimeFragment();
                        transaction.add(R.id.fragment_id,timeFragment,TAG_TIME);
                    }else {

                        transaction.show(timeFragment);
                    }

                    currentTab=2;//时间点tab

                }else {
                    // Any other currentTab value leaves the swap undone, and the transaction
                    // holding the hides is dropped without a commit.
                    break;
                }
                transaction.commitAllowingStateLoss();

                break;

            default:
                break;
        }

    }

    private void hideAllFragments(FragmentTransaction transaction) {

        if(statusFragment!=null){

            transaction.hide(statusFragment);
        }

        if(timeFragment!=null){

            transaction.hide(timeFragment);
        }
    }
}
