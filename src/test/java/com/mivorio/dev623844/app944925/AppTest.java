/*
 * Smoke tests: the app starts from its launch intent with its title and list, and AudioItem
 * survives a parcel round trip as a new object.
 */
package com.mivorio.dev623844.app944925;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    @Test
    public void startsFromItsLaunchIntent() {
        final MainActivity dashboard = AppDriver.startApp();
        assertEquals(dashboard.getString(R.string.app_name), dashboard.getTitle().toString());
        assertNotNull(dashboard.findViewById(R.id.recycler));
    }

    @Test
    public void audioItemUnparcelsIntoAFreshInstance() {
        // Reading from an empty parcel must still yield an item.
        final AudioItem item = AudioItem.CREATOR.createFromParcel(Parcel.obtain());
        final Parcel parcel = Parcel.obtain();
        item.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        assertNotSame(item, AudioItem.CREATOR.createFromParcel(parcel));
        // writeToParcel adds nothing, so the round trip carries no fields.
        assertEquals(0, parcel.dataSize());
    }
}
