/*
 * Reads pasted text, picks out nine-character world codes, splits each character into named
 * attributes, and draws a pie chart that counts codes by a chosen category, parameter and value.
 * The Go button runs processData, which fills the nested maps field through parse, and then
 * updateChart. updateChart walks those maps, counts matching value lists into data through
 * addData, refills the three combo boxes and rebuilds the chart from createDataset. parse relies
 * on createMap and addToMap sharing the params field, so each createMap call must come just before
 * the addToMap call for the same category. The ready flag stops the combo box listeners from
 * recounting while updateChart itself is refilling the boxes.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartMouseEvent;
import org.jfree.chart.ChartMouseListener;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.plot.PiePlot;
import org.jfree.data.general.DefaultPieDataset;

public class Search extends JFrame {
	/**
	 * Stays false until the first updateChart finishes, and updateChart sets it false again while
	 * it clears and refills the boxes. Without it, the selection changes made by removeAllItems
	 * and addItem would fire the listeners below, which would call updateChart from inside itself.
	 */
	private boolean ready = false;
	/**
	 * Parameter names set by the latest createMap call; addToMap pairs its arguments with these by
	 * position.
	 */
	private ArrayList<String> params;
	private static final long serialVersionUID = 1L;

	private JTextArea textArea;
	private JScrollPane scroll;
	private JPanel middlePanel, bottomPanel, topPanel;
	private JButton go;
	private JFreeChart chart;
	private ChartPanel chartPanel;
	@SuppressWarnings("unused")
	private PiePlot plot;
	private JComboBox<String> categoryBox, paramBox, valueBox;
	/**
	 * Rebuilt on every updateChart; "*" is always added first and means any name.
	 */
	private ArrayList<String> categoryNames, paramNames, valueNames;

	/**
	 * Maps each slice label to its count. It stays null until the first updateChart, so the chart
	 * built in the constructor has no slices.
	 */
	private HashMap<String, Double> data = null;
	HashMap<String, HashMap<String, String>> keywords = new HashMap<String, HashMap<String, String>>();
	/**
	 * Keyed by code string, then category, then parameter name, holding the parts of that
	 * parameter's value after splitting on "/". Because the key is the code, a code that appears
	 * twice in the text is stored once and counted once.
	 */
	private HashMap<String, HashMap<String, HashMap<String, ArrayList<String>>>> maps;

	public Search() {
		super("TravellerRPG Search");

		HashMap<String, String> values = new HashMap<String, String>();
		values.put("Code", "*");
		keywords.put("Starport", values);

		setLayout(new BoxLayout(this.getContentPane(), BoxLayout.Y_AXIS));

		textArea = new JTextArea("", 15, 30);
		textArea.setLineWrap(true);
		textArea.setEditable(true);
		scroll = new JScrollPane(textArea);

		topPanel = new JPanel();
		bottomPanel = new JPanel();
		middlePanel = new JPanel();

		topPanel.setLayout(new BoxLayout(topPanel, BoxLayout.X_AXIS));
		middlePanel.setLayout(new BoxLayout(middlePanel, BoxLayout.Y_AXIS));
		middlePanel.add(scroll);
		bottomPanel.setLayout(new BoxLayout(bottomPanel, BoxLayout.Y_AXIS));

		categoryBox = new JComboBox<String>();
		paramBox = new JComboBox<String>();
		valueBox = new JComboBox<String>();

		topPanel.add(categoryBox);
		topPanel.add(paramBox);
		topPanel.add(valueBox);

		go = new JButton("Go");
		middlePanel.add(go);

		// createDataset runs here while data is still null, so this first chart is empty.
		chart = ChartFactory.createPieChart("Starports", createDataset(), true, true, false);
		chartPanel = new ChartPanel(chart);

		bottomPanel.add(chartPanel);

		// processData must run first: it builds maps and seeds the boxes with Starport, Code and
		// *, so updateChart has both data and a selection to read.
		go.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent arg0) {
				processData();
				updateChart();
			}

		});

		// These listeners fire on user choices and also on programmatic changes; the ready check
		// drops the changes made while updateChart rebuilds the boxes.
		categoryBox.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent arg0) {
				if (ready) {
					updateChart();
				}
			}
		});

		paramBox.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent arg0) {
				if (ready) {
					updateChart();
				}
			}
		});

		valueBox.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				if (ready) {
					updateChart();
				}
			}
		});

		add(topPanel);
		add(middlePanel);
		add(bottomPanel);

		pack();
		// Overrides the size that pack chose.
		setSize(400, 400);
		setLocationRelativeTo(null);
		setDefaultCloseOperation(EXIT_ON_CLOSE);
		setVisible(true);
	}

	public static void main(String[] args) {
		new Search();
	}

	/**
	 * Seeds each box with a single item so the first chart shows Starport codes; adding to an
	 * empty box selects that item.
	 */
	public void processData() {
		categoryBox.removeAllItems();
		paramBox.removeAllItems();
		valueBox.removeAllItems();
		categoryBox.addItem("Starport");
		paramBox.addItem("Code");
		valueBox.addItem("*");

		categoryNames = new ArrayList<String>();
		paramNames = new ArrayList<String>();
		valueNames = new ArrayList<String>();
		categoryNames.add("*");
		categoryNames.add("Starport");
		paramNames.add("*");
		valueNames.add("*");
		paramNames.add("Code");

		// Replaced rather than merged, so only the current text is kept.
		maps = new HashMap<String, HashMap<String, HashMap<String, ArrayList<String>>>>();

		int lineNum = 0;
		// Splits on either line ending; lineNum counts every line, including lines with no codes.
		for (String line : textArea.getText().split("\n|\r\n")) {
			lineNum++;
			// Splits on single whitespace characters, so a run of spaces yields empty words, which
			// fail the length check below.
			for (String word : line.split("\\s")) {
				// A world code is nine characters with a dash at index 7, e.g. "A788899-C". parse
				// skips the dash because its switch has no case 7.
				if (word.length() == 9 && word.charAt(7) == '-')
					parse(word, line, lineNum);
			}
			System.out.println();
		}

		categoryBox.setSelectedItem("Starport");
		paramBox.setSelectedItem("Code");
		valueBox.setSelectedItem("*");

		// Removes the text area and the Go button, so the text can be parsed only once.
		middlePanel.remove(scroll);
		middlePanel.remove(go);
		repaint();
	}

	/**
	 * Walks the code one character at a time, with position choosing the category: 0 starport, 1
	 * size, 2 atmosphere, 3 hydrosphere, 4 population, 5 government, 6 law, 8 technology. For each
	 * position it calls createMap to set the parameter names, then addToMap with the row for that
	 * character. For "A788899-C", position 0 'A' gives Starport Code A, Type starport and Quality
	 * excellent, and position 8 'C' gives Technology Code C/12.
	 */
	public void parse(String code, String line, int lineNum) {
		int position = 0;
		String category = "unknwon";
		// Shared by all positions of this code: each category's map is added to it, and this one
		// object is stored under the code.
		HashMap<String, HashMap<String, ArrayList<String>>> newMap = new HashMap<String, HashMap<String, ArrayList<String>>>();
		for (char c : code.toCharArray()) {
			HashMap<String, ArrayList<String>> map = null;
			switch (position) {
			case 0: // Starport
				category = "Starport";
				// Created before the character switch, so a character with no matching case still
				// leaves a non-null empty map, and the category is stored with no parameters.
				map = createMap("Code", "Type", "Quality", "Shipyards", "Repair", "Refuel");
				switch (c) {
				case 'A':
					addToMap(map, "A", "starport", "excellent", "starships", "overhaul", "refined");
					break;
				case 'B':
					addToMap(map, "B", "starport", "good", "spacecraft", "overhaul", "refined");
					break;
				case 'C':
					addToMap(map, "C", "starport", "routine", "minimal", "major", "unrefined");
					break;
				case 'D':
					addToMap(map, "D", "starport", "poor", "minimal", "minor", "unrefined");
					break;
				case 'E':
					addToMap(map, "E", "starport", "frontier", "none", "none", "unrefined");
					break;
				case 'F':
					addToMap(map, "F", "spaceport", "good", "minimal", "minor", "unrefined");
					break;
				case 'G':
					addToMap(map, "G", "spaceport", "poor", "none", "superficial", "unrefined");
					break;
				case 'H':
					addToMap(map, "H", "spaceport", "primitive", "none", "none", "none");
					break;
				case 'X':
					addToMap(map, "X", "starport", "none", "none", "none", "none");
					break;
				case 'Y':
					addToMap(map, "Y", "spaceport", "none", "none", "none", "none");
					break;
				}
				break;
			case 1: // Planetary Size
				category = "Planetary Size";
				map = createMap("Code", "Description", "Min Size", "Max Size");
				switch (c) {
				case 'S':
					addToMap(map, c + "", "very small", "200", "799");
					break;
				case '1':
					addToMap(map, c + "", "small", "800", "2399");
					break;
				case '2':
					addToMap(map, c + "", "small/luna", "2400", "3999");
					break;
				case '3':
					addToMap(map, c + "", "small/mercury", "4000", "5599");
					break;
				case '4':
					addToMap(map, c + "", "small/mars", "5600", "7199");
					break;
				case '5':
					addToMap(map, c + "", "medium", "7200", "8799");
					break;
				case '6':
					addToMap(map, c + "", "medium", "8800", "10399");
					break;
				case '7':
					addToMap(map, c + "", "medium", "10400", "11999");
					break;
				case '8':
					addToMap(map, c + "", "large/venus/terra", "12000", "13599");
					break;
				case '9':
					addToMap(map, c + "", "large", "13600", "15199");
					break;
				case 'A':
					addToMap(map, c + "", "large", "15200", "16799");
					break;
				case 'B':
					// Bounds are stored as strings, with MIN_VALUE and MAX_VALUE standing for open
					// ends. No code here compares them as numbers; updateChart only tests them for
					// equality.
					addToMap(map, c + "", "huge", "16800", Integer.toString(Integer.MAX_VALUE));
					break;
				case 'R':
					addToMap(map, c + "", "asteroid/planetary ring/around world", Integer.toString(Integer.MIN_VALUE), Integer.toString(1));
					break;
				case 'D':
					addToMap(map, c + "", "debris", Integer.toString(Integer.MIN_VALUE), Integer.toString(200));
					break;
				case '0':
					addToMap(map, c + "", "asteroid/planetary belt/around star", Integer.toString(Integer.MIN_VALUE), Integer.toString(200));
					break;
				}
				break;
			case 2: // Atmosphere
				category = "Atmosphere";
				map = createMap("Code", "Specific Description", "General Description", "Min Pressure", "Max Pressure");
				switch (c) {
				case '0':
					addToMap(map, c + "", "vacuum", "vacuum", Integer.toString(Integer.MIN_VALUE), "0.001");
					break;
				case '1':
					addToMap(map, c + "", "trace", "vacuum", "0.001", "0.09");
					break;
				case '2':
					addToMap(map, c + "", "very thin/tainted", "vacuum", "0.1", "0.42");
					break;
				case '3':
					addToMap(map, c + "", "very thin", "vacuum", "0.1", "0.42");
					break;
				case '4':
					addToMap(map, c + "", "thin/tainted", "thin", "0.43", "0.7");
					break;
				case '5':
					addToMap(map, c + "", "thin", "thin", "0.43", "0.7");
					break;
				case '6':
					addToMap(map, c + "", "standard", "standard", "0.71", "1.49");
					break;
				case '7':
					addToMap(map, c + "", "standard/tainted", "standard", "0.71", "1.49");
					break;
				case '8':
					addToMap(map, c + "", "dense", "dense", "1.5", "2.49");
					break;
				case '9':
					addToMap(map, c + "", "dense/tainted", "dense", "1.5", "2.49");
					break;
				case 'A':
					// addToMap splits slash-joined codes into separate values, so "A/10" gives the
					// values A and 10, and either one can be picked in the value box.
					addToMap(map, "A/10", "exotic", "exotic", Integer.toString(Integer.MIN_VALUE), Integer.toString(Integer.MAX_VALUE));
					break;
				case 'B':
					addToMap(map, "B/11", "corrosive", "exotic", Integer.toString(Integer.MIN_VALUE), Integer.toString(Integer.MAX_VALUE));
					break;
				case 'C':
					addToMap(map, "C/12", "insidious", "exotic", Integer.toString(Integer.MIN_VALUE), Integer.toString(Integer.MAX_VALUE));
					break;
				case 'D':
					addToMap(map, "D/13", "dense/high", "exotic", Integer.toString(Integer.MIN_VALUE), Integer.toString(Integer.MAX_VALUE));
					break;
				case 'E':
					addToMap(map, "E/14", "ellipsoid", "exotic", Integer.toString(Integer.MIN_VALUE), Integer.toString(Integer.MAX_VALUE));
					break;
				case 'F':
					addToMap(map, "F/15", "thin/low", "exotic", Integer.toString(Integer.MIN_VALUE), Integer.toString(Integer.MAX_VALUE));
					break;
				}
				break;
			case 3: // Hydrosphere
				category = "Hydrosphere";
				map = createMap("Code", "Description", "Surface Water %", "- %");
				switch (c) {
				case '0':
					addToMap(map, c + "", "desert world", "0", "4");
					break;
				case '1':
					addToMap(map, c + "", "dry world", "5", "14");
					break;
				case '2':
					addToMap(map, c + "", "dry world", "15", "24");
					break;
				case '3':
					addToMap(map, c + "", "wet world", "25", "34");
					break;
				case '4':
					addToMap(map, c + "", "wet world", "35", "44");
					break;
				case '5':
					addToMap(map, c + "", "wet world", "45", "54");
					break;
				case '6':
					addToMap(map, c + "", "wet world", "55", "64");
					break;
				case '7':
					addToMap(map, c + "", "wet world", "65", "74");
					break;
				case '8':
					addToMap(map, c + "", "wet world", "75", "84");
					break;
				case '9':
					addToMap(map, c + "", "wet world", "85", "94");
					break;
				case 'A':
					addToMap(map, c + "", "water world", "95", "100");
					break;
				}
				break;
			case 4: // Population size exp
				category = "Population size";
				map = createMap("Code", "Description", "Min", "Max");
				switch (c) {
				case '0':
					addToMap(map, c + "", "low", Integer.toString(Integer.MIN_VALUE), "10");
					break;
				case '1':
					addToMap(map, c + "", "low", "10", "100");
					break;
				case '2':
					addToMap(map, c + "", "low", "100", "1000");
					break;
				case '3':
					addToMap(map, c + "", "low", "1000", "10000");
					break;
				case '4':
					addToMap(map, c + "", "moderate", "10000", "100000");
					break;
				case '5':
					addToMap(map, c + "", "moderate", "100000", "1000000");
					break;
				case '6':
					addToMap(map, c + "", "moderate", "1000000", "10000000");
					break;
				case '7':
					addToMap(map, c + "", "moderate", "10000000", "100000000");
					break;
				case '8':
					addToMap(map, c + "", "moderate", "100000000", "1000000000");
					break;
				case '9':
					// Values beyond the int range cause no overflow because they stay strings.
					addToMap(map, c + "", "high", "1000000000", "10000000000");
					break;
				case 'A':
					addToMap(map, c + "", "high", "10000000000", "100000000000");
					break;
				case 'B':
					addToMap(map, c + "", "high", "100000000000", "1000000000000");
					break;
				}
				break;
			case 5: // Government
				category = "Government";
				map = createMap("Code", "Name", "Power Source", "Power Structure");
				switch (c) {
				case '0':
					// Likewise, "0/NoGov" stores both "0" and "NoGov" as values.
					addToMap(map, "0/NoGov", "no government structure", "pantocracy/chaos", "confederation/anarchy");
					break;
				case '1':
					addToMap(map, "1/Comp", "company/corporation", "oligarchy", "hegemony");
					break;
				case '2':
					addToMap(map, c + "", "participating democracy", "democracy", "unitary state");
					break;
				case '3':
					addToMap(map, c + "", "self-perpetuating oligarchy", "oligarchy", "hegemony");
					break;
				case '4':
					addToMap(map, c + "", "representative democracy", "republicanism", "unitary state");
					break;
				case '5':
					addToMap(map, c + "", "feudal technocrancy", "oligarchy", "hegemony");
					break;
				case '6':
					addToMap(map, c + "", "captive government/captive colony", "vassal state", "federation");
					break;
				case '7':
					addToMap(map, "7/Blk", "balkanization", "balkanization", "confederation/anarchy");
					break;
				case '8':
					addToMap(map, c + "", "civil service bureaucracy", "oligarchy", "unitary state");
					break;
				case '9':
					addToMap(map, c + "", "impersonal bureacracy", "oligarchy", "hegemony");
					break;
				case 'A':
					addToMap(map, c + "", "charismatic dictator", "popular autocracy", "empire");
					break;
				case 'B':
					addToMap(map, c + "", "non-charismatic leader", "un-popular autocracy/unpopular autocracy", "empire");
					break;
				case 'C':
					addToMap(map, c + "", "charismatic oligarchy", "popular oligarchy", "hegemony");
					break;
				case 'D':
					addToMap(map, c + "", "religious dictatorship", "un-popular autocracy/unpopular autocracy", "empire");
					break;
				case 'E':
					addToMap(map, c + "", "religious autocracy", "supreme autocracy", "empire");
					break;
				case 'F':
					addToMap(map, c + "", "totalitarian oligarchy", "supreme oligarchy", "empire");
					break;
				case 'G':
					addToMap(map, c + "", "small holding station", "non-sovereign entity", "subplanetary/tiny");
					break;
				case 'H':
					addToMap(map, c + "", "split clan/balkanized", "balkanized world", "subplanetary/very small");
					break;
				case 'J':
					addToMap(map, c + "", "single world clan", "federalized unitary state", "planetary/small");
					break;
				case 'K':
					addToMap(map, c + "", "multi-world clan", "confederation", "multi-system/large");
					break;
				case 'L':
					addToMap(map, c + "", "major multi-world clan", "confederation", "multi-system/very large");
					break;
				case 'M':
					addToMap(map, c + "", "military dictatorship", "autocratic junta", "subplanetary/very small/planetary/small");
					break;
				case 'Q':
					addToMap(map, c + "", "interim government", "temporary chaos", "planetary/small");
					break;
				case 'S':
					addToMap(map, c + "", "slave world", "vassal state", "planetary/small");
					break;
				case 'T':
					addToMap(map, c + "", "TED/T.E.D.", "technological autocracy", "planetary/small");
					break;
				case 'V':
					addToMap(map, c + "", "viral hell", "virus vassal state", "planetary/small/multi-system/very large/multi system");
					break;
				}
				break;
			case 6: // Law
				category = "Law";
				map = createMap("Code", "Description", "Prohibited Weapons/Controls");
				switch (c) {
				case '0':
					addToMap(map, c + "", "no law", "no prohibitions");
					break;
				case '1':
					addToMap(map, c + "", "no law", "body pistols/explosives/poison gas");
					break;
				case '2':
					addToMap(map, c + "", "no law", "portable energy weapons");
					break;
				case '3':
					addToMap(map, c + "", "no law", "machine guns/automatic weapons");
					break;
				case '4':
					addToMap(map, c + "", "moderate law", "light assault weapons");
					break;
				case '5':
					addToMap(map, c + "", "moderate law", "personal concealable firearms");
					break;
				case '6':
					addToMap(map, c + "", "moderate law", "all firearms except shotguns");
					break;
				case '7':
					addToMap(map, c + "", "moderate law", "shotguns");
					break;
				case '8':
					addToMap(map, c + "", "high law", "blade weapons controlled");
					break;
				case '9':
					addToMap(map, c + "", "high law", "no weapons outside home");
					break;
				case 'A':
					addToMap(map, "A/10", "extreme law", "weapon posession");
					break;
				case 'B':
					addToMap(map, "B/11", "extreme law", "rigid control of civilian movement");
					break;
				case 'C':
					addToMap(map, "C/12", "extreme law", "unrestricted invasion of privacy");
					break;
				case 'D':
					addToMap(map, "D/13", "extreme law", "paramilitary law enforcement");
					break;
				case 'E':
					addToMap(map, "E/14", "extreme law", "full-fledged police state");
					break;
				case 'F':
					addToMap(map, "F/15", "extreme law", "all facets of daily life rigidly controlled");
					break;
				case 'G':
					addToMap(map, "G/16", "extreme law", "severe punishment for petty infractions");
					break;
				case 'H':
					addToMap(map, "H/17", "extreme law", "legalized oppressive practices");
					break;
				case 'J':
					addToMap(map, "J/18", "extreme law", "routinely oppressive and restrictive");
					break;
				case 'K':
					addToMap(map, "K/19", "extreme law", "excessively oppressive and restrictive");
					break;
				case 'L':
					addToMap(map, "L/20", "extreme law", "totally oppressive and restrictive");
					break;
				}
				break;
			case 8: // Technology
				category = "Technology";
				map = createMap("Code", "Technology", "Period", "Extra Information");
				switch (c) {
				case '0':
					// Subtracting 48 turns the digit characters '0' to '9' (codes 48 to 57) into 0
					// to 9. For example, '7' gives 7, so getTech returns Ur-Tech and getPeriod
					// returns Ur Period.
					addToMap(map, c + "", getTech(c - 48), getPeriod(c - 48), "stone age/stone");
					break;
				case '1':
					addToMap(map, c + "", getTech(c - 48), getPeriod(c - 48), "bronze age/iron age/medieval age/bronze/iron/medieval");
					break;
				case '2':
					addToMap(map, c + "", getTech(c - 48), getPeriod(c - 48), "age of sail/sail");
					break;
				case '3':
					addToMap(map, c + "", getTech(c - 48), getPeriod(c - 48), "industrial revolution/industrial");
					break;
				case '4':
					addToMap(map, c + "", getTech(c - 48), getPeriod(c - 48), "mechanized age/mechanized");
					break;
				case '5':
					addToMap(map, c + "", getTech(c - 48), getPeriod(c - 48), "circa 1910 AD/1910 AD/1910");
					break;
				case '6':
					addToMap(map, c + "", getTech(c - 48), getPeriod(c - 48), "nuclear age/nuclear");
					break;
				case '7':
					addToMap(map, c + "", getTech(c - 48), getPeriod(c - 48), "circa 1970 AD/1970/1970 AD");
					break;
				case '8':
					addToMap(map, c + "", getTech(c - 48), getPeriod(c - 48), "digital age/digital");
					break;
				case '9':
					addToMap(map, c + "", getTech(c - 48), getPeriod(c - 48), "early stellar");
					break;
				case 'A':
					// Letters are offset by 55, so 'A' (65) becomes 10 and 'C' becomes 12, which
					// falls in Stell-Tech and Stellar Period.
					addToMap(map, "A/10", getTech(c - 55), getPeriod(c - 55), "early stellar");
					break;
				case 'B':
					addToMap(map, "B/11", getTech(c - 55), getPeriod(c - 55), "average stellar");
					break;
				case 'C':
					addToMap(map, "C/12", getTech(c - 55), getPeriod(c - 55), "average imperial/imperial");
					break;
				case 'D':
					addToMap(map, "D/13", getTech(c - 55), getPeriod(c - 55), "average stellar");
					break;
				case 'E':
					addToMap(map, "E/14", getTech(c - 55), getPeriod(c - 55), "high stellar");
					break;
				case 'F':
					addToMap(map, "F/15", getTech(c - 55), getPeriod(c - 55), "imperial maximum");
					break;
				case 'G':
					addToMap(map, "G/16", getTech(c - 55), getPeriod(c - 55), "darrian historical maximum/maximum/max");
					break;
				default:
					// Any other character also gets a number: 'H' (72) gives "H/17", Stell-Tech
					// and Stellar Period.
					addToMap(map, c + "/" + (c - 55), getTech(c - 55), getPeriod(c - 55), "unknown");
					break;
				}
				break;
			}
			// Position 7 and any position past 8 have no case, so map stays null and nothing is
			// stored for them.
			if (map != null) {
				newMap.put(category, map);
				// Put again after each category, always with the same newMap object, so the final
				// entry holds every category of the code.
				maps.put(code, newMap);
			}
			position++;
		}
		System.out.println(maps);
	}

	/**
	 * Recounts from maps using the current box selections, then refills all three boxes.
	 * categoryNames gets every category of every code, paramNames only the parameters of the
	 * selected category (all of them for "*"), and valueNames only the values of the selected
	 * parameter. A parameter's value list is counted when both the parameter and the value match
	 * the selection or the selection is "*".
	 */
	private void updateChart() {
		paramNames = new ArrayList<String>();
		categoryNames = new ArrayList<String>();
		valueNames = new ArrayList<String>();
		paramNames.add("*");
		categoryNames.add("*");
		valueNames.add("*");
		// Guards the listeners against the removeAllItems and addItem calls below.
		ready = false;
		data = new HashMap<String, Double>();
		for (Map.Entry<String, HashMap<String, HashMap<String, ArrayList<String>>>> map : maps.entrySet()) {
			// Input
			String code = map.getKey();
			System.out.println(code);
			HashMap<String, HashMap<String, ArrayList<String>>> categories = map.getValue();
			for (Map.Entry<String, HashMap<String, ArrayList<String>>> categoryMap : categories.entrySet()) {
				// Category
				String category = categoryMap.getKey();
				System.out.println("	category: " + category);
				if (!categoryNames.contains(category))
					categoryNames.add(category);

				HashMap<String, ArrayList<String>> params = categoryMap.getValue();
				for (Map.Entry<String, ArrayList<String>> paramMap : params.entrySet()) {
					// Parameter
					String param = paramMap.getKey();
					System.out.println("		param: " + param);

					ArrayList<String> values = paramMap.getValue();
					// Example: with category Atmosphere, param Code and value 10 selected, the
					// code whose atmosphere Code list is [A, 10] counts once under the slice
					// "A/10".
					if (categoryBox.getSelectedItem().toString().equals("*")
							|| categoryBox.getSelectedItem().equals(category)) {
						if (!paramNames.contains(param))
							paramNames.add(param);
						// Values are gathered only when the param box names exactly this
						// parameter, so with param "*" the value box holds only "*".
						if (paramBox.getSelectedItem().toString().equals(param)) {
							for (String val : values) {
								if (!valueNames.contains(val))
									valueNames.add(val);
							}
						}
						// Each matching parameter adds one count under its joined values, if they hold
						// the selected value. With "*" selected, every parameter of every matching code
						// adds a slice.
						if ((paramBox.getSelectedItem().toString().equals("*")
								|| paramBox.getSelectedItem().equals(param))
								&& (valueBox.getSelectedItem().toString().equals("*")
										|| values.contains(valueBox.getSelectedItem()))) {
							addData(values);
						}
					}
				}
			}
		}
		// Plain string order; "*" (code 42) sorts before digits and letters, so it stays the first
		// item in each box.
		categoryNames.sort(new Comparator<String>() {

			@Override
			public int compare(String arg0, String arg1) {
				return arg0.compareTo(arg1);
			}

		});
		paramNames.sort(new Comparator<String>() {

			@Override
			public int compare(String arg0, String arg1) {
				return arg0.compareTo(arg1);
			}

		});
		valueNames.sort(new Comparator<String>() {

			@Override
			public int compare(String arg0, String arg1) {
				return arg0.compareTo(arg1);
			}

		});
		// Saved before the boxes are emptied, because removeAllItems clears the selection.
		String oCat, oPar, oVal;
		oCat = categoryBox.getSelectedItem().toString();
		oPar = paramBox.getSelectedItem().toString();
		oVal = valueBox.getSelectedItem().toString();
		categoryBox.removeAllItems();
		paramBox.removeAllItems();
		valueBox.removeAllItems();
		for (String cat : categoryNames) {
			categoryBox.addItem(cat);
		}
		for (String par : paramNames) {
			paramBox.addItem(par);
		}
		for (String val : valueNames) {
			valueBox.addItem(val);
		}
		// A saved choice that no longer exists is not restored, and the box keeps its first item,
		// "*".
		if (categoryNames.contains(oCat))
			categoryBox.setSelectedItem(oCat);
		if (paramNames.contains(oPar))
			paramBox.setSelectedItem(oPar);
		if (valueNames.contains(oVal))
			valueBox.setSelectedItem(oVal);

		// Rebuilds the whole chart on each call instead of changing the old dataset.
		bottomPanel.removeAll();
		bottomPanel.revalidate();
		chart = null;
		// The title joins the selections, so Starport and Code give "Starports' Code";
		// createDataset reads the counts just taken.
		chart = ChartFactory.createPieChart(categoryBox.getSelectedItem().toString() +"s' "+ paramBox.getSelectedItem().toString(), createDataset(), false, true, false);
		chartPanel = new ChartPanel(chart);
		chartPanel.addChartMouseListener(new ChartMouseListener() {

			@Override
			public void chartMouseClicked(ChartMouseEvent event) {
			}

			@Override
			public void chartMouseMoved(ChartMouseEvent e) {
			}

		});
		bottomPanel.add(chartPanel);
		bottomPanel.setLayout(new BoxLayout(bottomPanel, BoxLayout.Y_AXIS));
		bottomPanel.add(chartPanel);
		bottomPanel.repaint();
		// Set before the repeat call below so that later user choices recount. On that repeat
		// call, both param and value are "*", which every pass puts into the lists, so the method
		// recurses at most once.
		ready = true;
		// The counts above were taken with a selection that was not restored, so they are taken
		// again with the first item that the box now shows.
		if (!paramNames.contains(oPar) || !valueNames.contains(oVal))
			updateChart();
	}

	/**
	 * Returns a new empty map and, as a side effect, replaces params with the given names for the
	 * next addToMap call.
	 */
	private HashMap<String, ArrayList<String>> createMap(String... strings) {
		HashMap<String, ArrayList<String>> map = new HashMap<String, ArrayList<String>>();
		params = new ArrayList<String>();
		for (int i = 0; i < strings.length; i++) {
			params.add(strings[i]);
		}
		return map;
	}

	/**
	 * Pairs the i-th name in params with the i-th string, split on "/" into a list. With the names
	 * Code, Description, Min Size and Max Size, the strings "8", "large/venus/terra", "12000" and
	 * "13599" map Description to [large, venus, terra]. Every caller passes one string per name.
	 */
	private void addToMap(HashMap<String, ArrayList<String>> map, String... strings) {
		for (int i = 0; i < params.size() 
						  && i <= strings.length; i++) {
			ArrayList<String> list = new ArrayList<String>();
			for (String part : strings[i].split("/")) {
				list.add(part);
			}
			map.put(params.get(i), list);
		}
	}

	/**
	 * Joins the parts back with "/" to form the slice label and adds one to its count, so [A, 10]
	 * counts under "A/10" and [C] under "C".
	 */
	private void addData(ArrayList<String> info) {
		// Output formatting
		if (data == null)
			data = new HashMap<String, Double>();
		StringBuilder out = new StringBuilder("");
		for (String part : info) {
			out.append(part);
			out.append("/");
		}
		// Drops the slash added after the last part.
		String key = out.toString().substring(0, out.length() - 1);
		System.out.println("string: " + key);
		// Counts are doubles because the pie dataset takes them as numbers; a new label starts at
		// 1.
		if (data.containsKey(key)) {
			data.put(key, data.get(key) + 1);
		} else {
			data.put(key, 1.0);
		}
		System.out.println(data);
	}

	/**
	 * Copies each label and count into a new dataset; a null data gives an empty dataset.
	 */
	private DefaultPieDataset createDataset() {
		DefaultPieDataset dataset = new DefaultPieDataset();
		if (data != null)
			for (Map.Entry<String, Double> entry : data.entrySet()) {
				String key = entry.getKey();
				double val = entry.getValue();
				dataset.setValue(key, val);
			}
		return dataset;
	}

	/**
	 * Returns the name of the technology at the level specified.
	 * @param TL
	 * @return The name of the technology at the level specified.
	 */
	private String getTech(int TL) {
		// Ranges: above 31 is Omni, 29 to 31 Dei, 20 to 28 Ultra, 11 to 19 Stell, 2 to 10 Ur, and
		// 1 or below Proto.
		if (TL > 31) {
			return "Omni-Tech";
		} else if (TL > 28) {
			return "Dei-Tech";
		} else if (TL > 19) {
			return "Ultra-Tech";
		} else if (TL > 10) {
			return "Stell-Tech";
		} else if (TL > 1) {
			return "Ur-Tech";
		}
		return "Proto-Tech";
	}

	/**
	 * Returns the name of the period of time corresponding to the technology level specified.
	 * @param TL
	 * @return The name of the period of time corresponding to the technology level specified.
	 */
	private String getPeriod(int TL) {
		// Uses the same thresholds as getTech, so each level maps to the period that matches its
		// technology name.
		if (TL > 31) {
			return "Omega Period";
		} else if (TL > 28) {
			return "Transgalactic Period";
		} else if (TL > 19) {
			return "Galactic Period";
		} else if (TL > 10) {
			return "Stellar Period";
		} else if (TL > 1) {
			return "Ur Period";
		}
		return "Alpha Period";
	}

}
