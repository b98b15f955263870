/*
 * Navigation drawer fragment that builds its items from two parallel resource arrays, labels and
 * icons, and shows them in a RecyclerView. A tap, recognised by RecyclerTouchListener's
 * GestureDetector, goes to the hosting activity as a FragmentDrawerListener and then closes the
 * drawer. setUp must run before the first tap, because the tap handler closes the drawer through
 * the layout and container that setUp stores. While the drawer slides, the toolbar fades.
 */
package com.peltalia.harvest.fragment;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.peltalia.harvest.R;
import com.peltalia.harvest.adapter.NavigationDrawerAdapter;
import com.peltalia.harvest.entity.NavigationDrawerItem;

import java.util.ArrayList;
import java.util.List;

public class FragmentDrawer extends BaseFragment {
    private NavigationDrawerAdapter adapter;
    private View containerView;
    private ActionBarDrawerToggle mDrawerToggle;
    private DrawerLayout mDrawerLayout;
    private FragmentDrawerListener drawerListener;
    private RecyclerView recyclerView;
    /**
     * Static, so every instance shares the most recently loaded labels and icons.
     */
    private static String[] titlesMenu;
    private static TypedArray imagesMenu;

    public FragmentDrawer() {
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //Getting titles for Drawer from the resources
        titlesMenu = getActivity().getResources().getStringArray(R.array.nav_drawer_labels);
        //Getting icons for Drawer from the resources
        if (imagesMenu != null) {
            // A TypedArray must be recycled after use; the one from an earlier onCreate is
            // released before being replaced.
            imagesMenu.recycle();
        }
        imagesMenu = getActivity().getResources().obtainTypedArray(R.array.nav_drawer_images);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_navigation_drawer, container, false);
        // initView has to assign recyclerView before the layout manager and adapter are set on it.
        initView(layout);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        bindDataToAdapter();
        return layout;
    }

    protected void initView(View view) {
        recyclerView = view.findViewById(R.id.drawerList);
        /*Add Drawer items click listener*/
        recyclerView.addOnItemTouchListener(new FragmentDrawer.RecyclerTouchListener(getActivity(), recyclerView, new FragmentDrawer.ClickListener() {
            @Override
            public void onClick(View view, int position) {
                ((FragmentDrawerListener) getActivity()).onDrawerItemSelected(view, position);
                mDrawerLayout.closeDrawer(containerView);
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));
    }

    @Override
    protected void initListener() {

    }

    /**
     * This method is used to bind data to Drawer Adapter
     */
    private void bindDataToAdapter() {
        adapter = new NavigationDrawerAdapter(getDrawerData(), getActivity());
        recyclerView.setAdapter(adapter);
    }

    /**
     * This method is used to add all data
     * to List of NavigationDrawerItems and it returns that list
     */
    private List<NavigationDrawerItem> getDrawerData() {
        List<NavigationDrawerItem> data = new ArrayList<>();
        for (int position = 0; position < titlesMenu.length; position++) {
            // The label array sets the count, and each label pairs with the icon at the same
            // index; -1 is returned where that entry holds no resource.
            NavigationDrawerItem navItem = new NavigationDrawerItem(titlesMenu[position], imagesMenu.getResourceId(position, -1));
            data.add(navItem);
        }
        return data;
    }

    /**
     * This method is used to set DrawerToggle
     */
    public void setUp(int fragmentId, DrawerLayout drawerLayout, final Toolbar toolbar) {
        containerView = getActivity().findViewById(fragmentId);
        mDrawerLayout = drawerLayout;
        // Opening or closing the drawer invalidates the options menu so it is rebuilt for the new
        // state.
        mDrawerToggle = new ActionBarDrawerToggle(getActivity(), drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close) {
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                getActivity().invalidateOptionsMenu();
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                getActivity().invalidateOptionsMenu();
            }

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                super.onDrawerSlide(drawerView, slideOffset);
                // Alpha runs from 1 when closed to 0.5 when fully open; halfway, with offset 0.5,
                // it gives 0.75.
                toolbar.setAlpha(1 - slideOffset / 2);
            }
        };
        mDrawerLayout.setDrawerListener(mDrawerToggle);
        // syncState is posted so it runs after the current layout pass, letting the toggle icon
        // match the drawer's actual state.
        mDrawerLayout.post(new Runnable() {
            @Override
            public void run() {
                mDrawerToggle.syncState();
            }
        });
    }

    /**
     * This method is used to initialise callback classes object
     */
    public void setDrawerListener(FragmentDrawerListener listener) {
        // Stored only; item taps in initView notify the activity directly instead.
        this.drawerListener = listener;
    }

    /**
     * Interface for Fragment Drawer Listener
     */
    public interface FragmentDrawerListener {
        /**
         * This method will be invoked when a item of navigation drawer is selected
         */
        void onDrawerItemSelected(View view, int position);
    }

    //Class for Recycler Touch Listener
    static class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {
        private GestureDetector gestureDetector;
        private FragmentDrawer.ClickListener clickListener;

        public RecyclerTouchListener(Context context, final RecyclerView recyclerView, final FragmentDrawer.ClickListener clickListener) {
            this.clickListener = clickListener;
            gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    // Returning true makes gestureDetector.onTouchEvent report a completed tap,
                    // which is what triggers onClick in onInterceptTouchEvent.
                    return true;
                }

                @Override
                public void onLongPress(MotionEvent e) {
                    //Getting child views as per the touched position
                    View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                    if (child != null && clickListener != null) {
                        clickListener.onLongClick(child, recyclerView.getChildPosition(child));
                    }
                }
            });
        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
            View child = rv.findChildViewUnder(e.getX(), e.getY());
            //Checking if a child is under the touched position
            if (child != null && clickListener != null && gestureDetector.onTouchEvent(e)) {
                clickListener.onClick(child, rv.getChildPosition(child));
            }
            // Always returning false means the touch is never intercepted, so the list still
            // scrolls and its rows still receive events.
            return false;
        }

        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {

        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

        }
    }

    /*Clicklistener interface for drawer*/
    public interface ClickListener {
        void onClick(View view, int position);

        void onLongClick(View view, int position);
    }
}
