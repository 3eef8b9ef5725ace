package com.britevo.solitairechampion.gamestrategies;

import com.britevo.solitairechampion.gameengine.Layout;
import com.britevo.solitairechampion.gameengine.LayoutSource;
import com.britevo.solitairechampion.graphics.CardPictures;
import com.britevo.solitairechampion.graphics.Extent;
import com.britevo.solitairechampion.graphics.Offset;
import com.britevo.solitairechampion.graphics.Point;
import com.britevo.solitairechampion.model.PhysicalSlot;

public final class KlondikeLayoutProvider extends LayoutSource {
	/**
	 * Must match the seven "pile" slots KlondikeStrategy looks up.
	 */
	private static int pileCount = 7;
	private Layout layout;

	@Override
	public final Layout getLayout() {
		return layout;
	}

	private void addSlot(PhysicalSlot.SlotType type, String name, Point start, int num, int space) {
		// Slot num sits num card widths plus spacings to the right of start; for example with a
		// width of 80 and spacing 10, slot 3 is offset 270.
		Offset off = new Offset((layout.getCardWidth() + space)*num, 0);
		Point pt = new Point(start, off);

		Extent extent = new Extent(pt, layout.getCardWidth(), layout.getCardHeight());
		layout.addSlot(name, type, extent);
	}

	private void addFoundationSlots(Point start, int space) {
		for (int i = 0 ; i < 4 ; ++i) {
			String name = "foundation" + (i+1);
			addSlot(PhysicalSlot.SlotType.ACE_SLOT, name, start, i, space);
			layout.setDirection(name, PhysicalSlot.Direction.STACKED);
		}
	}

	@Override
	public final void initLayout(CardPictures.CardsStyle cards, int width, int height, double scale) {
		ClassicLayoutBuilder builder = new ClassicLayoutBuilder(cards, width, height, scale);
		// Returns without building when the builder is not narrow, leaving the layout unset and
		// sending no change notice.
		if (!builder.isNarrow()) {
			return;
		}

		layout = builder.buildLayout();

		int space = builder.getPileSpacing();

		// The piles start at the waste area and the foundations at the stock area.
		Point start = builder.getWasteArea();
		for (int i = 0 ; i < pileCount ; ++i) {
			String name = "pile" + (i+1);
			addSlot(PhysicalSlot.SlotType.REGULAR_SLOT, name, start, i, space);
		}

		start = builder.getStockArea();
		addFoundationSlots(start, space);

		start = builder.getWasteArea();
		// Bounds cover the whole width and height from the waste area's origin.
		layout.setBounds(new Extent(start.getOrigin(), width, height));

		notifyLayoutChanged();
	}

	@Override
	public final void reset() {
	}

}
