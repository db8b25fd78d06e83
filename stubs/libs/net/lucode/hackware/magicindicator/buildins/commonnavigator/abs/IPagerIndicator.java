// Stand-in for MagicIndicator (not served here): the mark under the current title of a
// CommonNavigator.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.view.View;

import java.util.List;

public interface IPagerIndicator {
    /** The title views in order, laid out; offsetX/offsetY place them in the indicator's frame. */
    void onTitlesLaidOut(List<View> titles, int offsetX, int offsetY);

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);
}
