/*
 * Checks that every resource found in the built package still has the id written in the committed
 * R class. It walks each nested type of the app's R except styleable and asks the packaged
 * Resources for each field name under that type and the app package. It counts each hit and
 * records each name whose packaged id differs from the committed one. When the pull-to-refresh
 * library has an R type of the same name, any field it shares with the app's R must carry the same
 * value.
 */
package com.renmeza.studentsqd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.res.Resources;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Every resource the package holds has the id that the committed R.java names, in the app's R and the library's. */
@RunWith(RobolectricTestRunner.class)
public class ResourceIdsTest {
    @Test
    public void packagedResourcesKeepTheCommittedIds() throws Exception {
        Resources res = RuntimeEnvironment.getApplication().getResources();
        List<String> wrong = new ArrayList<>();
        int found = 0;
        for (Class<?> type : R.class.getClasses()) {
            String typeName = type.getSimpleName();
            // styleable holds attribute arrays and index ints rather than resource ids, and getInt
            // would fail on its array fields.
            if (typeName.equals("styleable")) {
                continue;
            }
            Class<?> libType = libraryType(typeName);
            for (Field field : type.getFields()) {
                int committed = field.getInt(null);
                // getIdentifier returns 0 when no resource of that name and type exists.
                int packaged = res.getIdentifier(field.getName(), typeName, "com.renmeza.studentsqd");
                if (packaged == 0) {
                    continue; // not in the package: only what the jobs use is shipped
                }
                found++;
                if (packaged != committed) {
                    wrong.add(typeName + "/" + field.getName());
                }
                if (libType != null) {
                    try {
                        // A field the library's R shares with the app's R must hold the same
                        // number; the catch below covers fields only the app has.
                        if (libType.getField(field.getName()).getInt(null) != committed) {
                            wrong.add("library " + typeName + "/" + field.getName());
                        }
                    } catch (NoSuchFieldException notTheLibrarys) {
                        // the app's own resource
                    }
                }
            }
        }
        // Guards against a vacuous pass: if every lookup returned 0, nothing would be checked and
        // wrong would still be empty.
        assertTrue("resources found: " + found, found > 300);
        // Comparing against an empty list makes a failure print every mismatched name at once.
        assertEquals(new ArrayList<String>(), wrong);
    }

    private static Class<?> libraryType(String typeName) {
        try {
            // Nested classes are loaded by their binary name with '$'; a type the library lacks
            // gives null, and the library check is then skipped.
            return Class.forName("com.handmark.pulltorefresh.library.R$" + typeName);
        } catch (ClassNotFoundException e) {
            return null;
        }
    }
}
