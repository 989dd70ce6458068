/*
 * Checks the Search window end to end by creating it on the Swing event thread, typing codes into
 * its text area, clicking Go, changing its three combo boxes and reading the pie chart's dataset
 * back as a map from slice key to count. Each test calls start, which records the new window in
 * windows so close can dispose every window after the test, while window always points at the
 * newest one. The helpers search only inside that window's content pane, in component-tree order,
 * so box indexes follow that order. Every change to a component runs through invokeAndWait, so the
 * window has handled it before the test reads the chart.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.plot.PiePlot;
import org.jfree.data.general.PieDataset;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * Drives real Search windows as a user does: text into the text area, a click on Go, picks in the
 * three boxes, and reads back the chart. Needs a display (xvfb-run where there is none).
 */
class SearchTest {
	/**
	 * Holds repeated codes, both line-ending styles and a non-code word, so the tests see how Go
	 * treats duplicates and text around the codes.
	 */
	private static final String CODES = "Worlds: A788899-C B564500-B\r\nX12 C5A0000+8 A788899+C A100103-D A788899-C\n";

	/**
	 * Tracks every window a test opens, because a test may call start more than once.
	 */
	private final List<Search> windows = new ArrayList<Search>();
	private Search window;

	@AfterEach
	void close() throws Exception {
		// Dispose runs on the event thread, like every other change these tests make to Swing
		// components.
		for (final Search w : windows) {
			SwingUtilities.invokeAndWait(new Runnable() {
				@Override
				public void run() {
					w.dispose();
				}
			});
		}
	}

	@Test
	void startShowsBoxesTextGoAndEmptyStarportsChart() throws Exception {
		start();
		assertEquals(3, find(JComboBox.class).size());
		assertEquals(1, find(JTextArea.class).size());
		assertEquals(1, goButtons().size());
		assertEquals("Starports", chart().getTitle().getText());
		assertEquals(Map.of(), slices());
	}

	@Test
	void goCountsEachDistinctCodeAndRemovesTheInput() throws Exception {
		start();
		go(CODES);
		assertEquals("Starports' Code", chart().getTitle().getText());
		assertEquals(Map.of("A", 2.0, "B", 1.0), slices());
		// Go removes the text area and its button, so the same window cannot take a second input.
		assertEquals(0, find(JTextArea.class).size());
		assertEquals(0, goButtons().size());

		// A second window replaces window, so the empty input is checked in a fresh window.
		start();
		go("");
		assertEquals(Map.of(), slices());
	}

	@Test
	void categoryBoxRedrawsForOneCategoryOrAll() throws Exception {
		start();
		go(CODES);
		select(0, "Technology");
		assertEquals("Technologys' Code", chart().getTitle().getText());
		assertEquals(Map.of("C/12", 1.0, "B/11", 1.0, "D/13", 1.0), slices());

		select(0, "*");
		// Map.of takes at most ten pairs, so the fifteen expected slices are built from two maps
		// merged into this TreeMap.
		Map<String, Double> all = new TreeMap<String, Double>(Map.of("A", 2.0, "B", 1.0, "7", 1.0, "5", 2.0,
				"1", 2.0, "8", 3.0, "6", 1.0, "0", 3.0, "4", 1.0, "9", 2.0));
		all.putAll(Map.of("0/NoGov", 2.0, "3", 1.0, "C/12", 1.0, "B/11", 1.0, "D/13", 1.0));
		assertEquals(all, slices());

		select(0, "Technology");
		select(1, "Extra Information");
		select(0, "Starport");
		// Switching the category resets the parameter box, which the title shows as *.
		assertEquals("Starports' *", chart().getTitle().getText());
		assertEquals(Map.of("A", 2.0, "B", 1.0, "starport", 3.0, "excellent", 2.0, "good", 1.0, "starships", 2.0,
				"spacecraft", 1.0, "overhaul", 3.0, "refined", 3.0), slices());
	}

	@Test
	void parameterBoxCountsItsValuesAndValueBoxKeepsThePick() throws Exception {
		start();
		go(CODES);
		select(0, "Technology");
		select(1, "Extra Information");
		assertEquals("Technologys' Extra Information", chart().getTitle().getText());
		assertEquals(Map.of("average stellar", 2.0, "average imperial/imperial", 1.0), slices());
		// The value box lists separate values after *, while a slice can combine several values
		// under one key, such as average imperial/imperial.
		assertEquals(List.of("*", "average imperial", "average stellar", "imperial"), items(2));

		select(2, "average stellar");
		assertEquals("average stellar", box(2).getSelectedItem());

		// Setting the parameter back to * leaves only * in the value box.
		select(1, "*");
		assertEquals(Map.of("C/12", 1.0, "B/11", 1.0, "D/13", 1.0, "Stell-Tech", 3.0, "Stellar Period", 3.0,
				"average stellar", 2.0, "average imperial/imperial", 1.0), slices());
		assertEquals(List.of("*"), items(2));
	}

	@Test
	void technologyLevelsFallInTheirRangesAndPeriods() throws Exception {
		start();
		go("A788899-1 A788899-2 A788899-A A788899-B A788899-J A788899-K A788899-S A788899-T A788899-V A788899-W");
		select(0, "Technology");
		// Digits above 9 appear as the letter paired with its number, so K becomes K/20.
		assertEquals(Map.of("1", 1.0, "2", 1.0, "A/10", 1.0, "B/11", 1.0, "J/19", 1.0, "K/20", 1.0, "S/28", 1.0,
				"T/29", 1.0, "V/31", 1.0, "W/32", 1.0), slices());
		select(1, "Technology");
		assertEquals(Map.of("Proto-Tech", 1.0, "Ur-Tech", 2.0, "Stell-Tech", 2.0, "Ultra-Tech", 2.0, "Dei-Tech", 2.0,
				"Omni-Tech", 1.0), slices());
		select(1, "Period");
		assertEquals(Map.of("Alpha Period", 1.0, "Ur Period", 2.0, "Stellar Period", 2.0, "Galactic Period", 2.0,
				"Transgalactic Period", 2.0, "Omega Period", 1.0), slices());
	}

	@Test
	void unlistedCharacterLeavesItsCategoryWithoutParameters() throws Exception {
		start();
		// Z is not a starport letter, so the category box still lists every category but the
		// parameter box offers only *.
		go("Z788899-C");
		assertEquals(List.of("*", "Atmosphere", "Government", "Hydrosphere", "Law", "Planetary Size",
				"Population size", "Starport", "Technology"), items(0));
		assertEquals("Starport", box(0).getSelectedItem());
		assertEquals(List.of("*"), items(1));
		assertEquals(Map.of(), slices());
	}

	private void start() throws Exception {
		SwingUtilities.invokeAndWait(new Runnable() {
			@Override
			public void run() {
				window = new Search();
				windows.add(window);
			}
		});
	}

	private void go(final String text) throws Exception {
		// The text area and button are looked up before the event-thread task, and get(0) throws
		// if Go has already removed them.
		final JTextArea area = find(JTextArea.class).get(0);
		final JButton go = goButtons().get(0);
		SwingUtilities.invokeAndWait(new Runnable() {
			@Override
			public void run() {
				area.setText(text);
				// doClick runs the button's listeners inside this same task, so the chart is
				// redrawn before invokeAndWait returns.
				go.doClick();
			}
		});
	}

	/** Picks an item in a box: 0 category, 1 parameter, 2 value. */
	private void select(int index, final String item) throws Exception {
		final JComboBox<?> box = box(index);
		// Checking the list first makes a misspelled item fail here, with the list shown, rather
		// than later as a wrong chart.
		assertTrue(items(index).contains(item), item + " not in " + items(index));
		SwingUtilities.invokeAndWait(new Runnable() {
			@Override
			public void run() {
				box.setSelectedItem(item);
			}
		});
	}

	private JComboBox<?> box(int index) {
		return find(JComboBox.class).get(index);
	}

	private List<String> items(int index) {
		JComboBox<?> box = box(index);
		List<String> items = new ArrayList<String>();
		for (int i = 0; i < box.getItemCount(); i++) {
			// toString lets items of any type be compared with plain strings.
			items.add(box.getItemAt(i).toString());
		}
		return items;
	}

	private List<JButton> goButtons() {
		List<JButton> buttons = new ArrayList<JButton>();
		for (JButton button : find(JButton.class)) {
			// Only buttons labelled Go are kept, so an empty list means Go is gone.
			if ("Go".equals(button.getText()))
				buttons.add(button);
		}
		return buttons;
	}

	private JFreeChart chart() {
		return find(ChartPanel.class).get(0).getChart();
	}

	private Map<String, Double> slices() {
		// The plot is cast to a pie plot. A TreeMap keeps the keys sorted, so failure messages
		// list slices in a fixed order.
		PieDataset<?> dataset = ((PiePlot<?>) chart().getPlot()).getDataset();
		Map<String, Double> slices = new TreeMap<String, Double>();
		for (int i = 0; i < dataset.getItemCount(); i++) {
			slices.put(dataset.getKey(i).toString(), dataset.getValue(i).doubleValue());
		}
		return slices;
	}

	private <T extends Component> List<T> find(Class<T> type) {
		List<T> found = new ArrayList<T>();
		collect(window.getContentPane(), type, found);
		return found;
	}

	/**
	 * The search is depth-first and does not look inside a component that already matches, so
	 * matches nested under a match are not collected.
	 */
	private <T extends Component> void collect(Container parent, Class<T> type, List<T> found) {
		for (Component child : parent.getComponents()) {
			if (type.isInstance(child))
				found.add(type.cast(child));
			else if (child instanceof Container)
				collect((Container) child, type, found);
		}
	}
}
