/*
 * Lets the user pick a backup window start hour, a duration and a time zone, and draws the
 * resulting window on a BlackoutChart. The constructor fills three sorted maps: hour labels,
 * durations, and time zone IDs read from a classpath resource. Each combo box is built from its
 * map's keys, laid out in a TableLayout grid and finally set from a BlackOutPanelBean made from
 * the given MaintenanceWindowsInfo. Changes to the hour or duration combo call updateChart.
 * getPanelSettings and setPanelSettings convert between the combo selections and a bean, and
 * setPanelSettings also redraws the chart.
 */
package com.fendalio.mc.gui.console.policy;

import com.fendalio.mc.dpn.MaintenanceWindowsInfo;
import com.fendalio.mc.gui.console.MCComboBox;
import com.fendalio.mc.gui.console.MCResource;
import com.fendalio.mc.gui.console.mon.GenericComboBoxRenderer;
import com.fendalio.mc.util.BlackoutChart;
import com.fendalio.mc.util.HoursOfDay;
import com.fendalio.mc.util.MCException;

import info.clearthought.layout.TableLayout;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Gui panel for specifying blackout settings for a dpn
 */
public class BlackOutPanel extends JPanel {
	// TreeMap with the hour values for the combobox
	private TreeMap<Integer,String> hourValues = new TreeMap<Integer,String>();
	// TreeMap with the duration values for the combobox
	private TreeMap<Integer,String> backupDurationValues = new TreeMap<Integer,String>();
    //TreeMap with backup timezone values for the combobox
    private TreeMap<String,String> backupTimeZoneValues = new TreeMap<String,String>();
	
	// Combo box containing the Backup Window Start Time
	private JComboBox backupCB = null;
	// combobox containing the backup duration
	private JComboBox backupDurationCB = null;
	//combo box containing the timezone values
	private JComboBox backupTimeZoneCB = null;
	// Chart showing the backup/maintenance windows
	private BlackoutChart blChart = null;
    // warning about DST
    private JLabel warningLabel = new JLabel("");
	// parent reference
	private ManageAllSchedulesDialog masDialog = null;
    /**
     * Time zone IDs read once from the classpath resource and cached for this panel; null until
     * getTimeZonesValues first runs.
     */
    private List<String> timeZoneValues = null;

	
	/**
	 * Constructor
     * @param mwi MaintenanceWindowsInfo object. If null defaults are used
	 */
	public BlackOutPanel(MaintenanceWindowsInfo mwi, ManageAllSchedulesDialog masDialog) {
		this.masDialog = masDialog;
		setBorder(MCResource.getEtchedBorder());
		setPreferredSize( new Dimension(590,350));
        //Get Hourly values (drop DONTRUN)
        for(HoursOfDay hod:HoursOfDay.values()) {
            // Combo keys are enum ordinals, so a selected Integer can be turned back into an
            // HoursOfDay by indexing values(); DONTRUN is left out so it can't be picked as a
            // start hour.
            if(!hod.equals(HoursOfDay.DONTRUN)) {
                hourValues.put(hod.ordinal(), hod.toString());
            }
        }
        // Durations 4 through 16 hours, thirteen entries, each keyed by the hour count that is
        // stored in the bean.
        for(int i=4; i<17;i++) {
            backupDurationValues.put(i, i+" Hours");
        }
        // Each resource line is used as both key and value, so the TreeMap lists the IDs
        // alphabetically and keeps one copy of any repeated line.
        List<String> tzList = getTimeZonesValues();
        if(null != tzList) {
            for(int i=0; i<tzList.size();i++) {
                backupTimeZoneValues.put(tzList.get(i),tzList.get(i));
            }            
        }
		int border = 10;
	  	// Six columns (10 px margins around 30/20/20/30 percent of the rest) and six rows
	  	// (margins, two 25 px control rows, the chart filling what is left, a 25 px warning row);
	  	// the add constraints below read column,row,horizontal,vertical or a start-to-end cell
	  	// span.
	  	double[][] size = {{border,0.3,0.2,0.2,0.3,border},    // Columns
	  						{border, 25, 25, TableLayout.FILL, 25, border}};  // Rows
		TableLayout layout = new TableLayout(size);
		layout.setVGap(5);
		setLayout(layout);
		// set the controls
		add(new JLabel("Backup Window Start Time: "),"1,1,l,c");
		backupCB = getHourComboBox();
		add(backupCB,"2,1,l,c");
		// Changing the start hour or the duration redraws the chart; the time zone combo gets no
		// listener, so picking a zone leaves the chart as it is.
		backupCB.addItemListener(new ItemListener(){
			public void itemStateChanged(ItemEvent e){
				updateChart();	
			}    	
	    });
        add(new JLabel("Time Zone: "),"3,1,l,c");
        backupTimeZoneCB = getBackupTimeZoneComboBox();
        add(backupTimeZoneCB,"4,1,l,c");
        add(new JLabel("Backup Window Duration: "),"1,2,l,c");        
		backupDurationCB = getBackupDurationComboBox();
        add(backupDurationCB,"2,2,l,c");
        backupDurationCB.addItemListener(new ItemListener(){
            public void itemStateChanged(ItemEvent e){
                updateChart();
            }
        });
        // The chart must exist before the bean is applied at the end of the constructor, since
        // applying it selects combo items and updateChart then draws into blChart.
        blChart = new BlackoutChart("Backup/Maintenance Windows");
        add(blChart,"1,3,4,3");
        warningLabel.setForeground(Color.RED);
        add(warningLabel,"1,4,3,4");
        
        // set the bean
        setPanelSettings(new BlackOutPanelBean(mwi));
		
	}
	/**
	 * Combo items are the Integer ordinals; the renderer looks each one up in hourValues to show
	 * its label.
	 */
	private JComboBox getHourComboBox() {
		GenericComboBoxRenderer renderer = new GenericComboBoxRenderer(hourValues);
        MCComboBox cmb = new MCComboBox(hourValues.keySet().toArray());
        cmb.setRenderer(renderer);
        return cmb;
    }
    private JComboBox getBackupDurationComboBox() {
        GenericComboBoxRenderer renderer = new GenericComboBoxRenderer(backupDurationValues);
        MCComboBox duration = new MCComboBox(backupDurationValues.keySet().toArray());
        duration.setRenderer(renderer);
        return duration;
    }
    /**
     * No renderer is set, so the time zone ID strings are shown as they are.
     */
    private JComboBox getBackupTimeZoneComboBox() {
        MCComboBox cb = new MCComboBox(backupTimeZoneValues.keySet().toArray());
        return cb;
    }

    /**
	 * Builds a bean from the current gui selections
	 */
	public BlackOutPanelBean getPanelSettings() {
        // Each selection is cast back to its key: the hour ordinal indexes HoursOfDay.values(),
        // and the duration is the hour count itself; every call returns a new bean.
        BlackOutPanelBean bean = new BlackOutPanelBean();
        bean.setBackupHour(HoursOfDay.values()[(Integer)backupCB.getSelectedItem()]);
        bean.setBackupDuration((Integer)backupDurationCB.getSelectedItem());
        bean.setBackupTimeZoneID(backupTimeZoneCB.getSelectedItem().toString());
		return bean;
	}
    /**
     * Sets the gui selections from the given bean and redraws the chart
     */
    public void setPanelSettings(BlackOutPanelBean bean) {
        // Items are matched by equals, so the enum ordinal and the duration are boxed to the same
        // Integer keys the combos hold; the chart is redrawn once, after all three selections are
        // set.
        backupCB.setSelectedItem(bean.getBackupHour().ordinal());
        backupDurationCB.setSelectedItem(bean.getBackupDuration());
        backupTimeZoneCB.setSelectedItem(bean.getBackupTimeZoneID());	    
        updateChart();
    }
    /**
     * Redraw the chart rectangles based on the selected backup start time and duration
     */
    private void updateChart() {
        // The chart receives the start as the ordinal minus one, so an ordinal of 21 is drawn
        // starting at 20 for the selected number of hours.
        int backupStartTime = ((Integer)backupCB.getSelectedItem()) - 1;
        int backupDuration = ((Integer)backupDurationCB.getSelectedItem()) ; 
        blChart.updateChart(backupStartTime,backupDuration);
    }
    private List<String> getTimeZonesValues() {         
        // The resource is read only on the first call; later calls return the cached list.
        if(null == timeZoneValues) {
            timeZoneValues = loadFile("avmaint_timezones");            
        }        
        return timeZoneValues;
    }
    /**
     * Reads the named classpath resource line by line with the platform default charset; any
     * exception is logged and the lines read so far are returned, so a missing resource yields an
     * empty list.
     */
    private static List<String> loadFile(String inputFile) {
        List<String> ret = new ArrayList<String>();
        
        BufferedReader br = null;
        InputStream is = null;
        InputStreamReader isr = null;
        
        String lineRead = null;
        
        try{
            is = BlackOutPanel.class.getClassLoader().getResourceAsStream(inputFile);
            isr = new InputStreamReader(is);
            br = new BufferedReader(isr);
            lineRead = br.readLine();
            while (lineRead != null){
                ret.add(lineRead);
                lineRead = br.readLine();
            }
        }catch(Exception e){
            MCException.logException(e);
        }finally{
            // Closes from the outer reader inward; any exception during closing, including one
            // from a reader that was never created, is ignored.
            try {
                br.close();
                isr.close();
                is.close();
            } catch (Exception e) {
            }
        }
        
        return ret;
    }
}
