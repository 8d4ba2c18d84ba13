package com.android.stk;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.android.internal.telephony.cat.Menu;
import com.android.stk.platformadapter.PlatformInterface;

/**
 * Shows the current menu of a slot; a tap sends the item's id to the card.
 */
public class StkMenuActivity extends BaseActivity {
    private int mSlotId;
    private Menu mMenu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        PlatformInterface platform = StkApp.getsBasePlatform();
        mSlotId = getIntent().getIntExtra("SLOT_ID", 0);
        mMenu = platform.getMenu(mSlotId);
        // Set before BaseActivity creates its delegate, which keeps the text after the last slash;
        // a menu without a title keeps the screen's own label.
        if (mMenu.title != null) {
            setTitle(mMenu.title);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.stk_menu_list);
        StkRecyclerView list = findViewById(R.id.menu_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        StkRecyclerView.EditableAdapter adapter = new StkRecyclerView.EditableAdapter(this,
                mMenu.items, R.layout.stk_menu_item, new int[] {R.id.name, R.id.icon},
                mMenu.itemsIconSelfExplanatory);
        adapter.setOnItemClickListener((context, view, position) -> {
            Bundle args = new Bundle();
            args.putInt(StkAppService.RES_ID, StkAppService.RES_ID_MENU_SELECTION);
            args.putInt(StkAppService.MENU_SELECTION, mMenu.items.get(position).id);
            platform.sendResponse(args, mSlotId);
            finish();
        });
        list.setAdapter(adapter);
    }

    @Override
    public void onBackPressed() {
        PlatformInterface platform = StkApp.getsBasePlatform();
        if (mMenu != platform.getMainMenu(mSlotId)) {
            Bundle args = new Bundle();
            args.putInt(StkAppService.RES_ID, StkAppService.RES_ID_BACKWARD);
            platform.sendResponse(args, mSlotId);
        }
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
        StkApp.getsBasePlatform().indicateMenuVisibility(true, mSlotId);
    }

    @Override
    protected void onPause() {
        super.onPause();
        StkApp.getsBasePlatform().indicateMenuVisibility(false, mSlotId);
    }
}
