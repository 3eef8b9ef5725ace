/*
 * Plugs the Yukon rules into the shared game activity by returning a fresh YukonVariant from
 * createVariant.
 */
package com.britevo.solitairechampionhd.yukon;

import com.britevo.solitairechampion.a.YukonVariant;
import com.britevo.solitairechampion.gameengine.GameVariant;

public class GameActivity extends com.britevo.solitairechampion.GameActivity {

    @Override
    protected final GameVariant createVariant() {
        return new YukonVariant();
    }
}
