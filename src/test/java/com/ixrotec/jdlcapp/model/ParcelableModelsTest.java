/*
 * Sends each listed model through an Intent, marshals the extras into a Parcel and reads them
 * back, then compares every public instance field. Models are built and compared only through
 * their public no-argument constructor and public fields, and a field whose type is Parcelable is
 * filled and checked recursively.
 */
package com.ixrotec.jdlcapp.model;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The models that screens hand on in Intents come back whole: each field written and read in order. */
@RunWith(RobolectricTestRunner.class)
public class ParcelableModelsTest {

    @Test
    public void everyParcelableModelSurvivesAnIntent() throws Exception {
        Class<?>[] models = {Project.class, BankInfo.class, ChargePayOrder.class, CompanyInfo.class,
                Assets.class, Basic.class, Work.class, RiskInfo.class, BorrowerInfo.class,
                MortgageInfo.class, ProjectInfo.class};
        for (Class<?> type : models) {
            Parcelable sent = (Parcelable) filled(type, 1);
            Intent intent = new Intent().putExtra("model", sent);
            Parcel parcel = Parcel.obtain();
            // Writing the bundle into a Parcel is what runs the model's own write code; the read
            // below runs its read code.
            intent.getExtras().writeToParcel(parcel, 0);
            // Rewinds to the start so readBundle reads what was just written.
            parcel.setDataPosition(0);
            // The model's class loader lets the bundle find the model's CREATOR when unparcelling.
            Bundle extras = parcel.readBundle(type.getClassLoader());
            assertSameFields(type.getSimpleName(), sent, extras.getParcelable("model"));
        }
    }

    /** A model with a distinct value in each field, nested models included. */
    private static Object filled(Class<?> type, int n) throws Exception {
        Object model = type.getConstructor().newInstance();
        for (Field field : type.getFields()) {
            if (!Modifier.isStatic(field.getModifiers())) {
                Class<?> fieldType = field.getType();
                // Nested models start their numbering at n*100, so their values differ from the
                // outer ones: a Parcelable third field (n=3) gets a nested model numbered from
                // 300. Field types that valueFor does not know get null.
                field.set(model, Parcelable.class.isAssignableFrom(fieldType) ? filled(fieldType, n * 100) : valueFor(fieldType, n));
                n++;
            }
        }
        return model;
    }

    private static void assertSameFields(String path, Object sent, Object received) throws Exception {
        for (Field field : sent.getClass().getFields()) {
            if (!Modifier.isStatic(field.getModifiers())) {
                if (Parcelable.class.isAssignableFrom(field.getType())) {
                    assertSameFields(path + "." + field.getName(), field.get(sent), field.get(received));
                } else {
                    // The dotted path from the model's simple name to the field is the failure
                    // message, so a mismatch names the field it happened in.
                    assertEquals(path + "." + field.getName(), field.get(sent), field.get(received));
                }
            }
        }
    }

    private static Object valueFor(Class<?> type, int n) {
        if (type == String.class) return "v" + n;
        if (type == int.class) return n;
        if (type == long.class) return (long) n;
        if (type == double.class) return n + 0.5;
        if (type == float.class) return n + 0.25f;
        if (type == boolean.class) return n % 2 == 0;
        return null;
    }
}
