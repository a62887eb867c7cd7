/*
 * Two checks on SpellScroll. A pseudo scroll made from an ActivityInfo must survive a parcel round
 * trip unchanged, and its spell must compile to a MAIN intent for that activity with the expected
 * flags. An Ingredient must read its name, label, default value and input type from an
 * AttributeSet.
 */
package android.app;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Parcel;
import android.text.InputType;
import android.util.AttributeSet;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class) // a platform library: no app of its own
public class SpellScrollExample {
    @Test
    public void scrollParcelsAndCompilesFromItsAttributes() {
        Application app = RuntimeEnvironment.getApplication();
        ActivityInfo info = new ActivityInfo();
        info.packageName = app.getPackageName();
        info.name = "com.example.Launch";
        info.applicationInfo = app.getApplicationInfo();
        SpellScroll scroll = SpellScroll.createPseudoSpellScroll(app, info, false);

        Parcel parcel = Parcel.obtain();
        scroll.writeToParcel(parcel, 0);
        // Rewinds the parcel; otherwise the creator would start reading after the written data.
        parcel.setDataPosition(0);
        SpellScroll copy = SpellScroll.CREATOR.createFromParcel(parcel);
        parcel.recycle();

        assertEquals(scroll, copy);
        // compile returns a list of intent lists; the launch intent is the first one in the first
        // list.
        List<List<Intent>> intents = copy.getSpell().compile(new Bundle());
        Intent launch = intents.get(0).get(0);
        assertEquals(Intent.ACTION_MAIN, launch.getAction());
        assertEquals("com.example.Launch", launch.getComponent().getClassName());
        // read from the effect's "flags" attribute: NEW_TASK | CLEAR_TOP
        assertEquals(0x14000000, launch.getFlags());
    }

    @Test
    public void ingredientReadsItsAttributes() {
        // The label is given as a resource reference and comes back as a resource id; the input
        // type is given by its flag name and comes back as an int.
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(android.R.attr.label, "@android:string/ok")
                .addAttribute(android.R.attr.name, "recipient")
                .addAttribute(android.R.attr.defaultValue, "me@example.com")
                .addAttribute(android.R.attr.inputType, "textEmailAddress")
                .build();
        SpellScroll.Ingredient ingredient = new SpellScroll.Ingredient(RuntimeEnvironment.getApplication(), attrs);

        assertEquals("recipient", ingredient.getName());
        assertEquals(android.R.string.ok, ingredient.getLabelId());
        assertEquals("me@example.com", ingredient.getDefaultValue());
        // TYPE_CLASS_TEXT 0x1 | TYPE_TEXT_VARIATION_EMAIL_ADDRESS 0x20 gives 0x21.
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS, ingredient.getInputType());
    }
}
