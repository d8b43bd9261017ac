/*
 * Tests the licence class picker reached from the settings screen: tapping class tabs in the
 * first-licence and extension grids, the label of the chosen combination, the stored class id and
 * the rows of the current question combination. The helpers open the picker through a settings
 * click, fetch a tab by its slot in the first list row, and count the combination rows of one
 * question. The selections are checked right after each tap, and the first test also checks what
 * the settings screen shows afterwards.
 */
package com.obrirex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.obrirex.R;
import com.obrirex.TestSupport;
import com.obrirex.manager.DatabaseManager;
import com.obrirex.util.AMGUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ClassSelectionActivityTest {

	/**
	 * Tab button ids in grid order; the index from 0 to 3 is the slot that tab() takes.
	 */
	private static final int[] SLOTS = { R.id.first_class_tab_image_button, R.id.second_class_tab_image_button,
			R.id.third_class_tab_image_button, R.id.fourth_class_tab_image_button };
	private final Application app = RuntimeEnvironment.getApplication();

	private static ClassSelectionActivity open() {
		// The settings helper of the other test is called with null; a click on the licence class
		// row then starts the picker.
		TestSettingsActivity settings = TestSettingsActivityTest.settings(null);
		settings.findViewById(R.id.license_class_linear_layout).performClick();
		return TestSupport.open(shadowOf(settings).getNextStartedActivity());
	}

	/** The class tab in the given slot of the grid's first row. */
	private static View tab(ClassSelectionActivity screen, int slot) {
		// Idling first lets the list lay out its rows again after a tap or a segment switch, so
		// child 0 is the current first row.
		ShadowLooper.idleMainLooper();
		return ((ListView) screen.findViewById(R.id.class_tabs_list)).getChildAt(0).findViewById(SLOTS[slot]);
	}

	private static String selected(ClassSelectionActivity screen) {
		return ((TextView) screen.findViewById(R.id.selected_class_text)).getText().toString();
	}

	/**
	 * Counts how often one question appears in the current combination, 0 or 1 in these tests, to
	 * tell whether a class's questions are included.
	 */
	private static int questionsOfCombination(int quesId) {
		return DatabaseManager.rawQueryFirstColAsInteger(DatabaseManager.getInstance().getReadableDatabase(),
				"SELECT count(*) FROM pt_current_comb_quesclass WHERE ques_id = " + quesId);
	}

	@Test
	public void secondClassMakesCombinationAndSettingsShowIt() {
		ClassSelectionActivity screen = open();
		assertEquals("(B)", selected(screen));
		// Question 301 is not in B's set; it appears once A is added.
		assertEquals(0, questionsOfCombination(301));

		// first licence grid B, A, BE, Mofa: A joins B
		tab(screen, 1).performClick();
		assertEquals("(A + B)", selected(screen));
		assertEquals(20, (int) AMGUtils.getSelectedClassId(app));
		assertEquals(1, questionsOfCombination(301));
		// The chosen A tab is fully opaque, while the tab in slot 3 is dimmed to 0.4.
		assertEquals(1.0f, tab(screen, 1).getAlpha(), 0);
		assertEquals(0.4f, tab(screen, 3).getAlpha(), 0);

		screen.findViewById(R.id.cs_next_button).performClick();
		TestSettingsActivity settings = TestSupport.open(shadowOf(screen).getNextStartedActivity());
		// The settings screen lists the new combination, and a dialog shows the settings-change
		// notice.
		assertTrue(TestSupport.texts(settings.getWindow().getDecorView()).contains("(Class A + B)\n"));
		assertTrue(TestSupport.dialogTexts().contains(app.getString(R.string.settings_change_notice)));
	}

	@Test
	public void emptySelectionRefusedAutoIncludeAndExtension() {
		ClassSelectionActivity screen = open();
		// Saved to prove that the empty selection writes nothing back.
		String stored = AMGUtils.getClassVOWrapperJson(app);

		// B tapped again: nothing selected is no class; the stored class and question set stay
		tab(screen, 0).performClick();
		assertEquals("(-)", selected(screen));
		assertEquals(4, (int) AMGUtils.getSelectedClassId(app));
		assertEquals(stored, AMGUtils.getClassVOWrapperJson(app));
		assertEquals(1, questionsOfCombination(201));

		// BE brings B along
		tab(screen, 2).performClick();
		assertEquals("(B + BE)", selected(screen));
		assertEquals(21, (int) AMGUtils.getSelectedClassId(app));

		// extension segment: A, BE; A alone is the A extension
		screen.findViewById(R.id.extention_license_button).performClick();
		// The extension segment has a single grid row.
		assertEquals(1, ((ListView) screen.findViewById(R.id.class_tabs_list)).getAdapter().getCount());
		tab(screen, 0).performClick();
		assertEquals("(A (Erweiterung))", selected(screen));
		assertEquals(30, (int) AMGUtils.getSelectedClassId(app));
		// Choosing the extension clears the licence flag and swaps the question set: 301 is in and
		// 201 is out.
		assertFalse(AMGUtils.getLicenseFlag(app));
		assertEquals(1, questionsOfCombination(301));
		assertEquals(0, questionsOfCombination(201));
	}

	@Test
	public void slotsWithoutClassAreHidden() {
		ClassSelectionActivity screen = open();
		// the extension row holds A and BE in the first two of its four slots
		screen.findViewById(R.id.extention_license_button).performClick();
		// Slot 1 holds BE and stays visible; the empty slots are INVISIBLE rather than GONE, so
		// the row keeps its layout.
		assertEquals(View.VISIBLE, tab(screen, 1).getVisibility());
		assertEquals(View.INVISIBLE, tab(screen, 2).getVisibility());
		assertEquals(View.INVISIBLE, tab(screen, 3).getVisibility());
	}
}
