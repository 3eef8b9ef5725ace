package com.britevo.solitairechampionhd.yukon;

import com.britevo.solitairechampion.a.a;
import com.britevo.solitairechampion.gameengine.f;

public class GameActivity extends com.britevo.solitairechampion.GameActivity {

    @Override
    protected final f f() {
        // Each call builds a new instance; nothing here caches or reuses it.
        return new a();
    }
}
