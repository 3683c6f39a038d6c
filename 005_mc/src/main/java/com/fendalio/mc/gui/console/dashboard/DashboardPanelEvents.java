package com.fendalio.mc.gui.console.dashboard;

import com.fendalio.mc.datadomain.DdrInfo;
import com.fendalio.mc.dpn.DashboardStates;
import com.fendalio.mc.dpn.StateInfo;
import com.fendalio.mc.dpn.StatesEnum;
import com.fendalio.mc.gui.console.ConsoleMgrWindow;
import com.fendalio.mc.gui.console.HomeFrame;
import com.fendalio.mc.gui.console.MCImages;
import com.fendalio.mc.gui.console.MCOptionPane;
import com.fendalio.mc.gui.console.MCPreferences;
import com.fendalio.mc.gui.console.MCResource;
import com.fendalio.mc.gui.console.Proxy;
import com.fendalio.mc.gui.console.appEvents.dashboard.DashboardEvent;
import com.fendalio.mc.gui.console.appEvents.dashboard.DashboardEventGenerator;
import com.fendalio.mc.gui.console.appEvents.dashboard.DashboardEventSourceEnum;
import com.fendalio.mc.gui.console.events.AlertFilterEnum;
import com.fendalio.mc.util.MCException;

import info.clearthought.layout.TableLayout;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Logger;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * Dashboard Events panel
 */
public class DashboardPanelEvents extends MCDashboardPanel {
  // -- Member Variables ---------------------------------------------
  private HashMap<String, Entry> entries = new HashMap<>();

  private String ALL_SERVERS = "All Servers";
  private Logger logger = Logger.getLogger(getClass().getName());

  private JPanel alertPanel;
  private TableLayout alertPanelLayout;

  /**
   * Each alert kind keeps separate Fendalio (dpn) and DDR flags, because the two arrive in separate
   * updates. Each update recomputes only its own half, and a row is shown when either half is set.
   */
  private boolean hfsCheck, dataIntegrity, dpnCapError, dpnCapWarning, ddrCapError, ddrCapWarning,
          dpnForecastWarning, dpnForecastError, ddrForecastWarning, ddrForecastError;
  /**
   * These sets are captured by the label click handlers in setLabelAction. They must only be
   * cleared and refilled, never reassigned, or the dialogs would keep showing the old set.
   */
  private HashSet<String> capAlertWarn;
  private HashSet<String> capAlertErr;
  private HashSet<String> forecastWarn;
  private HashSet<String> forecastErr;

  /**
   * This is static, so every instance shares the last looked-up host name. If the lookup fails it
   * stays null, and null is then added to and removed from the host sets like any other name.
   */
  private static String FENDALIO_HOSTNAME;

  private DashboardWarningLabel hfsCheckAlertLabel;
  private DashboardWarningLabel dataIntegrityAlertLabel;
  private DashboardWarningLabel capacityErrorLabel;
  private DashboardWarningLabel capacityWarningLabel;
  private DashboardWarningLabel forecastWarningLabel;
  private DashboardWarningLabel forecastErrorLabel;

  /**
   * Each constant is a row index into the alert panel layout. Even rows hold a label and odd rows
   * hold the 4-pixel gap below it. The indices must match the 12 row sizes built in
   * buildAlertLabels.
   */
  public enum AlertEnum {
    HEALTH_CHECK(0),
    HEALTH_CHECK_SPACING(1),
    DATA_INTEGRITY(2),
    DATA_INTEGRITY_SPACING(3),
    CAP_LIMIT_APPROACHING(4),
    CAP_LIMIT_APPROACHING_SPACING(5),
    CAP_LIMIT_REACHED(6),
    CAP_LIMIT_REACHED_SPACING(7),
    CAP_FORECAST_WARNING(8),
    CAP_FORECAST_WARNING_SPACING(9),
    CAP_FORECAST_ERROR(10),
    CAP_FORECAST_ERROR_SPACING(11);

    private int row;

    AlertEnum(int line) {
      row = line;
    } //constructor

    public int getRow() {
      return row;
    } //getRow
  } //AlertEnum

  /**
   * The order matters. initDashboard creates the alert host sets and the request list, and
   * buildGUI creates the labels and the layout. Both must finish before the listener is registered
   * and polling starts, because every update reads those fields.
   */
  public DashboardPanelEvents() {
    initDashboard();
    buildGUI();
    DashboardEventGenerator.getInstance().addDashboardDataChangeListener(this);
    DashboardEventGenerator.getInstance().startDashboardPanelPolling(this);
  } //constructor

  /**
   * Sets the source and the list of data to
   * request from the DashboardEventsGenerator
   */
  private void initDashboard() {
    setSource(DashboardEventSourceEnum.EVENTS);

    initDashboardDataRequest(
            MCPreferences.getDashboardEventsPollerInterval(),
            DashDataRequestEnum.CRITICAL_EVENTS,
            DashDataRequestEnum.CAPACITY_FENDALIO_FORECAST_ICON,
            DashDataRequestEnum.CAPACITY_DDR_FORECAST_ICON,
            DashDataRequestEnum.CAPACITY_FENDALIO_ALERT,
            DashDataRequestEnum.CAPACITY_DDR_ALERT,
            DashDataRequestEnum.DATA_INTEGRITY_ALERT,
            DashDataRequestEnum.HFS_CHECK_ALERTS
    );

    //instance variables for keeping track of capacity alerts and forecast alerts
    capAlertWarn = new HashSet<>();
    capAlertErr = new HashSet<>();
    forecastWarn = new HashSet<>();
    forecastErr = new HashSet<>();

    //instance variable for Fendalio host name
    try {
      FENDALIO_HOSTNAME = Proxy.getClusterInstance().getDPN();
    } catch (RemoteException e) {
      MCException.logException(e);
    } //try-catch

  } //initDashboard

  /**
   * Time to make the GUI.
   */
  private void buildGUI() {
    // create a special entry for all servers
    Entry e = new Entry(MCResource.getProductName(), new JLabel(""),
            new EventButton(MCImages.DASHBOARD_EVENTS_WARN_GRAY, null, null),
            new EventButton(MCImages.DASHBOARD_EVENTS_ERR_GRAY, null, null)
    );
    // This is the only entry. CRITICAL_EVENTS looks entries up by the name in info index 0, and
    // that name is always ALL_SERVERS.
    entries.put(ALL_SERVERS, e);

    double dblSpace = 4;
    double pref = TableLayout.PREFERRED;
    double fill = TableLayout.FILL;

    ArrayList<Double> rows = new ArrayList<>();
    rows.add(dblSpace);
    rows.add(pref);
    rows.add(dblSpace);
    rows.add(pref);

    double[] dblArray = new double[rows.size()];
    for (int i = 0; i < rows.size(); i++) {
      dblArray[i] = rows.get(i);
    } //for i

    // The fill columns on both sides centre the error button (column 1) and the warning button
    // (column 3), with a 4-pixel gap between them.
    double layoutDim[][] = { {fill, pref, dblSpace, pref, fill}, dblArray };
    setLayout(new TableLayout(layoutDim));

    List<Entry> entriesByName = new ArrayList<>(entries.values());
    Collections.sort(entriesByName, new Comparator<Entry>() {
      public int compare(Entry o1, Entry o2) {
        return o1.label.getText().compareTo(o2.label.getText());
      }
    });

    // Row 0 is the 4-pixel top spacer, so buttons start at row 1. With one entry they take row 1,
    // and the alert panel goes to row 3 after the spacer at row 2.
    int row = 1;
    for (Entry cur : entriesByName) {
      add("1, " + row, cur.btnErr);
      add("3, " + row, cur.btnWarn);
      row++;
    } //for cur

    // This skips the spacer row so the alert panel lands on the last preferred-height row.
    row++;
    add("1, " + row + ", 3, " + row, buildAlertLabels());

  } //buildGUI

  /**
   * Inits the GUI for each alert
   *
   * @return JPanel object containing the alert notifications
   */
  private JPanel buildAlertLabels() {
    double pref = TableLayout.PREFERRED;
    double space = 4;

    // Every label row and gap row starts at height 0, so all alerts are hidden until an update
    // sets their row to PREFERRED and 4.
    double alertPanelLayoutDim[][] = { {pref}, {0, space, 0, space, 0, space, 0, space, 0, space, 0, space}};
    alertPanel = new JPanel(alertPanelLayout = new TableLayout(alertPanelLayoutDim));
    alertPanel.setBackground(this.getBackground());

    hfsCheckAlertLabel = new DashboardWarningLabel("HFS Check Failed", MCImages.DASHBOARD_CAP_RED_MID);
    dataIntegrityAlertLabel = new DashboardWarningLabel("Data Integrity Alert", MCImages.DASHBOARD_CAP_RED_MID);
    // The text is derived from the error threshold. For example, if CAP_ERROR were 95 this would
    // read "Less than 5% Capacity Remaining".
    capacityErrorLabel = new DashboardWarningLabel("Less than " + (100 - DashboardPanelCapacity.CAP_ERROR) + "% Capacity Remaining", MCImages.DASHBOARD_CAP_RED_MID);
    capacityWarningLabel = new DashboardWarningLabel("Less than " + (100 - DashboardPanelCapacity.CAP_WARNING) + "% Capacity Remaining", MCImages.DASHBOARD_CAP_YELLOW_MID);
    // The forecast labels show the day thresholds directly, with no subtraction.
    forecastWarningLabel = new DashboardWarningLabel("Less than " + DashboardPanelCapacity.FORECAST_WARNING + " Days Usage Remaining", MCImages.DASHBOARD_CAP_YELLOW_MID);
    forecastErrorLabel = new DashboardWarningLabel("Less than " + DashboardPanelCapacity.FORECAST_ERROR + " Days Usage Remaining", MCImages.DASHBOARD_CAP_RED_BOT);

    //configure dashboard warning labels for proper onclick functionality
    //set labels onClickable and launch a popup panel for the details
    setLabelAction(capacityErrorLabel, capAlertErr, DashboardConstants.CAP_LIMIT_REACHED, JOptionPane.ERROR_MESSAGE);
    setLabelAction(capacityWarningLabel, capAlertWarn, "Server is approaching capacity limitation. Please \n" +
            "contact your account team to schedule capacity expansion \n" +
            "options. Running out of capacity might result in a \n" +
            "service disruption.", JOptionPane.WARNING_MESSAGE);
    setLabelAction(forecastWarningLabel, forecastWarn, DashboardConstants.CAP_LIMIT_FORECAST_WARNING, JOptionPane.WARNING_MESSAGE);
    setLabelAction(forecastErrorLabel, forecastErr, DashboardConstants.CAP_LIMIT_FORECAST_ERROR, JOptionPane.ERROR_MESSAGE);

    int col = 0;
    alertPanel.add(col + "," + AlertEnum.HEALTH_CHECK.getRow(),
            hfsCheckAlertLabel);
    alertPanel.add(col + "," + AlertEnum.DATA_INTEGRITY.getRow(),
            dataIntegrityAlertLabel);
    alertPanel.add(col + "," + AlertEnum.CAP_LIMIT_REACHED.getRow(),
            capacityErrorLabel);
    alertPanel.add(col + "," + AlertEnum.CAP_LIMIT_APPROACHING.getRow(),
            capacityWarningLabel);
    alertPanel.add(col + "," + AlertEnum.CAP_FORECAST_WARNING.getRow(),
            forecastWarningLabel);
    alertPanel.add(col + "," + AlertEnum.CAP_FORECAST_ERROR.getRow(),
            forecastErrorLabel);

    return alertPanel;
  } //buildAlertLabels

  /**
   * If the update is for the events used by this tab then update it.  Else
   * do nothing.
   *
   * @param dashboardEvent Event containing the data that was changed.
   */
  public void dashboardDataUpdated(DashboardEvent dashboardEvent)  {
    // make sure this is the update for us
    if (dashboardEvent.getEventSource() != getSource()) {
      // no, so notify update complete and stop processing
      notifyUpdateComplete();
      return;
    } //if

    DashboardData data = dashboardEvent.getDashboardData();

    for (DashDataRequestEnum req : this.getRequestList()) {
      Object value = data.get(req);

      // once data has been extracted, update its component (graphs, labels, etc)
      // update critical events.
      switch (req) {
        case CRITICAL_EVENTS:
          // Each StateInfo list holds the source name at index 0, then the error count and the
          // warning count as decimal strings.
          ArrayList<StateInfo> events = (ArrayList< StateInfo>) data.get(req);
          ArrayList<StateInfo> allCounts = new ArrayList<>();
          StateInfo allInfo = new StateInfo();
          // This is a running total across all sources, kept in the same string layout as each
          // source's entry.
          allInfo.getInfo().add(0, ALL_SERVERS);
          allInfo.getInfo().add(1, "0");
          allInfo.getInfo().add(2, "0");

          for (int i = 0; i < events.size(); i++) {
            StateInfo cur = events.get(i);

            // We sometimes get back events for "Unknown DD Systems".  This seems to be created when somebody
            // removes a DD from the dpn.  It seems that the events are just not getting deleted.
            if (cur.getInfo().get(0).equals("Unknown DD Systems")) {
              logger.warning("Found events for a ddr that is no longer being used.");
              continue;
            }

            // Add this source's events to the total for all servers.
            int errCnt = Integer.valueOf(allInfo.getInfo().get(1));
            int warnCnt = Integer.valueOf(allInfo.getInfo().get(2));
            errCnt += Integer.valueOf(cur.getInfo().get(1));
            warnCnt += Integer.valueOf(cur.getInfo().get(2));
            allInfo.getInfo().set(1, String.valueOf(errCnt));
            allInfo.getInfo().set(2, String.valueOf(warnCnt));
            // keep the latest state as the state for our all servers info.
            allInfo.setState(StatesEnum.OK);
            if (warnCnt > 0){
              allInfo.setState(StatesEnum.WARNING);
            } //if
            if (errCnt > 0){
              allInfo.setState(StatesEnum.ERROR);
            } //if
          } //for i
          allCounts.add(allInfo);

          for (int i = 0; i < allCounts.size(); i++) {
            StateInfo cur = allCounts.get(i);
            String sourceName = cur.getInfo().get(0);
            // This lookup works only because allCounts holds just the ALL_SERVERS entry.
            EventButton btnErrors = entries.get(sourceName).btnErr;
            EventButton btnWarn = entries.get(sourceName).btnWarn;
            int numErrors = Integer.valueOf(cur.getInfo().get(1));
            int numWarns = Integer.valueOf(cur.getInfo().get(2));
            btnErrors.setText(String.valueOf(numErrors));
            btnWarn.setText(String.valueOf(numWarns));
          } // for i
          break;

        //if there is an update regarding alerts, set the image according
        case CAPACITY_FENDALIO_ALERT:
          dpnCapError = false;
          dpnCapWarning = false;
          //always clear on refresh - account for change with regards to capacity status
          capAlertWarn.remove(FENDALIO_HOSTNAME);
          capAlertErr.remove(FENDALIO_HOSTNAME);

          StateInfo stateInfo = (StateInfo) value; //cast the data object as a stateinfo object
          StatesEnum state = stateInfo.getState();

          //check capacity status and configure label
          switch (state) {
            case WARNING:
              capAlertWarn.add(FENDALIO_HOSTNAME);
              dpnCapWarning = true;
              break;
            case ERROR:
              capAlertErr.add(FENDALIO_HOSTNAME);
              dpnCapError = true;
              break;
          } //switch

          //show the capacity alert rows only while there are capacity alerts
          alertPanelLayout.setRow(AlertEnum.CAP_LIMIT_REACHED.getRow(), (dpnCapError || ddrCapError) ? TableLayout.PREFERRED : 0);
          alertPanelLayout.setRow(AlertEnum.CAP_LIMIT_REACHED_SPACING.getRow(), (dpnCapError || ddrCapError) ? 4 : 0);
          alertPanelLayout.setRow(AlertEnum.CAP_LIMIT_APPROACHING.getRow(), (dpnCapWarning || ddrCapWarning) ? TableLayout.PREFERRED : 0);
          alertPanelLayout.setRow(AlertEnum.CAP_LIMIT_APPROACHING_SPACING.getRow(), (dpnCapWarning || ddrCapWarning) ? 4 : 0);

          setAlertImage(DashDataRequestEnum.CAPACITY_FENDALIO_ALERT);

          this.validate();
          this.repaint();
          break;

        case CAPACITY_DDR_ALERT:
          Map<String, StateInfo> ddrStateInfo = (Map<String, StateInfo>) value;
          ddrCapError = false;
          ddrCapWarning = false;
          //always clear on refresh - account for change with regards to capacity status
          capAlertWarn.clear();
          capAlertErr.clear();

          // A null or empty map leaves both DDR flags false and adds no DDR hosts.
          if (ddrStateInfo != null && ddrStateInfo.size() > 0) {
            Set<String> hosts = ddrStateInfo.keySet();
            for (String ddrHostname: hosts) {
              StateInfo hostStateInfo = ddrStateInfo.get(ddrHostname);
              StatesEnum ddrState = hostStateInfo.getState();
              switch (ddrState) {
                case WARNING:
                  capAlertWarn.add(ddrHostname);
                  ddrCapWarning = true;
                  break;
                case ERROR:
                  capAlertErr.add(ddrHostname);
                  ddrCapError = true;
                  break;
              } //switch
            } //for ddrHost
          }//if

          //add dpn to match others
          if (dpnCapError) {
            capAlertErr.add(FENDALIO_HOSTNAME);
          }
          if (dpnCapWarning) {
            capAlertWarn.add(FENDALIO_HOSTNAME);
          }

          //show the capacity alert rows only while there are capacity alerts
          alertPanelLayout.setRow(AlertEnum.CAP_LIMIT_REACHED.getRow(), (dpnCapError || ddrCapError) ? TableLayout.PREFERRED : 0);
          alertPanelLayout.setRow(AlertEnum.CAP_LIMIT_REACHED_SPACING.getRow(), (dpnCapError || ddrCapError) ? 4 : 0);
          alertPanelLayout.setRow(AlertEnum.CAP_LIMIT_APPROACHING.getRow(), (dpnCapWarning || ddrCapWarning) ? TableLayout.PREFERRED : 0);
          alertPanelLayout.setRow(AlertEnum.CAP_LIMIT_APPROACHING_SPACING.getRow(), (dpnCapWarning || ddrCapWarning) ? 4 : 0);

          setAlertImage(DashDataRequestEnum.CAPACITY_DDR_ALERT);

          this.validate();
          this.repaint();
          break;

        case HFS_CHECK_ALERTS:
          hfsCheck = (boolean) value;
          alertPanelLayout.setRow(AlertEnum.HEALTH_CHECK.getRow(), hfsCheck ? TableLayout.PREFERRED : 0);
          alertPanelLayout.setRow(AlertEnum.HEALTH_CHECK_SPACING.getRow(), hfsCheck ? 4 : 0);
          // HFS and data integrity force an immediate relayout of the alert panel, as well as the
          // validate below.
          alertPanelLayout.layoutContainer(alertPanel);

          setAlertImage(DashDataRequestEnum.HFS_CHECK_ALERTS);

          this.validate();
          this.repaint();
          break;

        case DATA_INTEGRITY_ALERT:
          dataIntegrity = (boolean) value;
          alertPanelLayout.setRow(AlertEnum.DATA_INTEGRITY.getRow(), dataIntegrity ? TableLayout.PREFERRED : 0);
          alertPanelLayout.setRow(AlertEnum.DATA_INTEGRITY_SPACING.getRow(), dataIntegrity ? 4 : 0);
          alertPanelLayout.layoutContainer(alertPanel);

          setAlertImage(DashDataRequestEnum.DATA_INTEGRITY_ALERT);

          this.validate();
          this.repaint();
          break;

        //if there is an update regarding forecast, set the image according
        case CAPACITY_FENDALIO_FORECAST_ICON:
          dpnForecastWarning = false;
          dpnForecastError = false;
          //always clear on refresh - account for change with regards to forecast status
          forecastWarn.remove(FENDALIO_HOSTNAME);
          forecastErr.remove(FENDALIO_HOSTNAME);
          //get the StatesEnum from the data object
          StatesEnum dpnState = (StatesEnum) value;
          //check the state of the forecast
          switch (dpnState) {
            case WARNING:
              forecastWarn.add(FENDALIO_HOSTNAME);
              dpnForecastWarning = true;
              break;
            case ERROR:
              forecastErr.add(FENDALIO_HOSTNAME);
              dpnForecastError = true;
              break;
          } //switch

          alertPanelLayout.setRow(AlertEnum.CAP_FORECAST_ERROR.getRow(), (dpnForecastError || ddrForecastError) ? TableLayout.PREFERRED : 0);
          alertPanelLayout.setRow(AlertEnum.CAP_FORECAST_ERROR_SPACING.getRow(), (dpnForecastError || ddrForecastError) ? 4 : 0);
          alertPanelLayout.setRow(AlertEnum.CAP_FORECAST_WARNING.getRow(), (dpnForecastWarning || ddrForecastWarning) ? TableLayout.PREFERRED : 0);
          alertPanelLayout.setRow(AlertEnum.CAP_FORECAST_WARNING_SPACING.getRow(), (dpnForecastWarning || ddrForecastWarning) ? 4 : 0);

          setAlertImage(DashDataRequestEnum.CAPACITY_FENDALIO_FORECAST_ICON);

          this.validate();
          this.repaint();
          break;

        case CAPACITY_DDR_FORECAST_ICON:
          ddrForecastWarning = false;
          ddrForecastError = false;
          //always clear on refresh - account for change with regards to forecast status
          forecastErr.clear();
          forecastWarn.clear();

          Map<String, DdrInfo> ddrInfos = (Map<String, DdrInfo>) value;

          if (ddrInfos != null && ddrInfos.size() > 0) {
            Set<String> keys = ddrInfos.keySet();

            for (String ddrHostId: keys) {
              DdrInfo ddrInfo = ddrInfos.get(ddrHostId);
              // The state is computed here from the forecast statistics. Hosts are listed by
              // primary hostname, not by map key.
              StatesEnum ddrState = DashboardStates.getForecastState(ddrInfo.getForecastStats());
              switch (ddrState) {
                case WARNING:
                  forecastWarn.add(ddrInfo.getPrimaryHostname());
                  ddrForecastWarning = true;
                  break;
                case ERROR:
                  forecastErr.add(ddrInfo.getPrimaryHostname());
                  ddrForecastError = true;
                  break;
              } //switch
            } // for ddrHostId
          } //if

          if (dpnForecastError) {
            forecastErr.add(FENDALIO_HOSTNAME);
          }
          if (dpnForecastWarning) {
            forecastWarn.add(FENDALIO_HOSTNAME);
          }

          alertPanelLayout.setRow(AlertEnum.CAP_FORECAST_ERROR.getRow(), (dpnForecastError || ddrForecastError) ? TableLayout.PREFERRED : 0);
          alertPanelLayout.setRow(AlertEnum.CAP_FORECAST_WARNING.getRow(), (dpnForecastWarning || ddrForecastWarning) ? TableLayout.PREFERRED : 0);
          alertPanelLayout.setRow(AlertEnum.CAP_FORECAST_WARNING_SPACING.getRow(), (dpnForecastWarning || ddrForecastWarning) ? 4 : 0);

          setAlertImage(DashDataRequestEnum.CAPACITY_DDR_FORECAST_ICON);

          this.validate();
          this.repaint();
          break;
      } //switch

    } // for req

    // This is reached once per event, after every requested item has been applied.
    this.notifyUpdateComplete();
  } //dashboardDataUpdated

  /**
   * Sets the alert images according to the data that is updated and the current
   * state of the alert (OK, Warning, Error)
   *
   * @param dataEnum DashDataRequestEnum, the enumeration that represents what type of 
   *                 alert is being set
   */
  private void setAlertImage(DashDataRequestEnum dataEnum) {
    //set image states
    switch (dataEnum) {
      //capacity
      case CAPACITY_FENDALIO_ALERT:
      case CAPACITY_DDR_ALERT:
        // A visible forecast row always sits below the capacity rows, so capacity labels keep the
        // MID shape.
        if (dpnForecastError || dpnForecastWarning || ddrForecastError || ddrForecastWarning) {
          if (dpnCapError || ddrCapError) {
            capacityErrorLabel.setIcon(MCImages.DASHBOARD_CAP_RED_MID);
            capacityErrorLabel.setRolloverIcon(MCImages.DASHBOARD_CAP_RED_MID_OVER);
            capacityErrorLabel.setPressedIcon(MCImages.DASHBOARD_CAP_RED_MID_PRESS);
          }

          if (dpnCapWarning || ddrCapWarning) {
            capacityWarningLabel.setIcon(MCImages.DASHBOARD_CAP_YELLOW_MID);
            capacityWarningLabel.setRolloverIcon(MCImages.DASHBOARD_CAP_YELLOW_MID_OVER);
            capacityWarningLabel.setPressedIcon(MCImages.DASHBOARD_CAP_YELLOW_MID_PRESS);
          }
        }
        else //if no error or warning forecasts present
        {
          // With no forecast rows, the lowest capacity row gets the BOT shape. Error takes
          // priority when both error and warning are set.
          if (dpnCapError || ddrCapError) {
            //forecast bot boxes look different than the capacity mid boxes, replace with bot boxes
            capacityErrorLabel.setIcon(MCImages.DASHBOARD_CAP_RED_BOT);
            capacityErrorLabel.setRolloverIcon(MCImages.DASHBOARD_CAP_RED_BOT_OVER);
            capacityErrorLabel.setPressedIcon(MCImages.DASHBOARD_CAP_RED_BOT_PRESS);
          }
          else if (dpnCapWarning || ddrCapWarning) {
            //forecast bot boxes look different than the capacity mid boxes, replace with bot boxes
            capacityWarningLabel.setIcon(MCImages.DASHBOARD_CAP_YELLOW_BOT);
            capacityWarningLabel.setRolloverIcon(MCImages.DASHBOARD_CAP_YELLOW_BOT_OVER);
            capacityWarningLabel.setPressedIcon(MCImages.DASHBOARD_CAP_YELLOW_BOT_PRESS);
          }
        }
        break;

      //hfs alert
      case HFS_CHECK_ALERTS:
        // HFS sits above every other alert, so it stays MID while any lower alert row is visible.
        if (dpnForecastError || dpnForecastWarning || ddrForecastError || ddrForecastWarning) {
          //forecast is in warning or error, so labels should look like mid boxes
          hfsCheckAlertLabel.setIcon(MCImages.DASHBOARD_CAP_RED_MID);
        }
        else if (dpnCapError || dpnCapWarning || ddrCapError || ddrCapWarning || dataIntegrity) {
          //other alerts are displayed, so keep the mid box
          hfsCheckAlertLabel.setIcon(MCImages.DASHBOARD_CAP_RED_MID);
        }
        else {
          //no other alerts, so change to bot boxes
          hfsCheckAlertLabel.setIcon(MCImages.DASHBOARD_CAP_RED_BOT);
        }
        break;

      //data integrity alert
      case DATA_INTEGRITY_ALERT:
        if (dpnForecastError || dpnForecastWarning || ddrForecastError || ddrForecastWarning) {
          //forecast is in warning or error, so labels should look like mid boxes
          dataIntegrityAlertLabel.setIcon(MCImages.DASHBOARD_CAP_RED_MID);
        }
        else if (dpnCapError || dpnCapWarning || ddrCapError || ddrCapWarning) {
          //capacity alerts are displayed, so keep the mid box
          dataIntegrityAlertLabel.setIcon(MCImages.DASHBOARD_CAP_RED_MID);
        }
        else {
          //no other alerts, so change to bot boxes
          dataIntegrityAlertLabel.setIcon(MCImages.DASHBOARD_CAP_RED_BOT);
        }
        break;

      //forecast
      case CAPACITY_FENDALIO_FORECAST_ICON:
      case CAPACITY_DDR_FORECAST_ICON:
        // The forecast rows are the lowest in the panel, so they always use BOT icons.
        if (dpnForecastError || ddrForecastError) {
          forecastErrorLabel.setIcon(MCImages.DASHBOARD_CAP_RED_BOT);
          forecastErrorLabel.setRolloverIcon(MCImages.DASHBOARD_CAP_RED_BOT_OVER);
          forecastErrorLabel.setPressedIcon(MCImages.DASHBOARD_CAP_RED_MID_PRESS);
        }
        else if (dpnForecastWarning || ddrForecastWarning) {
          forecastWarningLabel.setIcon(MCImages.DASHBOARD_CAP_YELLOW_BOT);
          forecastWarningLabel.setRolloverIcon(MCImages.DASHBOARD_CAP_YELLOW_BOT_OVER);
          forecastWarningLabel.setPressedIcon(MCImages.DASHBOARD_CAP_YELLOW_BOT_PRESS);
        }
        break;
    } //switch

    //if there are no capacity/forecast/hfs/data integrity alerts, use the rounded buttons
    Entry e = entries.get(ALL_SERVERS);
    if (!dpnCapError && !dpnCapWarning && !ddrCapError && !ddrCapWarning && !dpnForecastWarning && !dpnForecastError && !ddrForecastWarning && !ddrForecastError && !hfsCheck && !dataIntegrity) {
      // A count of "0" shows the gray icon with no rollover or pressed image, matching the click
      // handlers that ignore zero counts.
      if (e.getBtnErr().getText().equals("0")) {
        e.getBtnErr().setIcon(MCImages.DASHBOARD_EVENTS_ERR_ROUNDED_GRAY);
        e.getBtnErr().setRolloverIcon(null);
        e.getBtnErr().setPressedIcon(null);
      }
      else {
        e.getBtnErr().setIcon(MCImages.DASHBOARD_EVENTS_ERR_ROUNDED);
        e.getBtnErr().setRolloverIcon(MCImages.DASHBOARD_EVENTS_ERR_OVER_ROUNDED);
        e.getBtnErr().setPressedIcon(MCImages.DASHBOARD_EVENTS_ERR_PRESS_ROUNDED);
      }

      if (e.getBtnWarn().getText().equals("0")) {
        e.getBtnWarn().setIcon(MCImages.DASHBOARD_EVENTS_WARN_ROUNDED_GRAY);
        e.getBtnWarn().setRolloverIcon(null);
        e.getBtnWarn().setPressedIcon(null);
      }
      else {
        e.getBtnWarn().setIcon(MCImages.DASHBOARD_EVENTS_WARN_ROUNDED);
        e.getBtnWarn().setRolloverIcon(MCImages.DASHBOARD_EVENTS_WARN_OVER_ROUNDED);
        e.getBtnWarn().setPressedIcon(MCImages.DASHBOARD_EVENTS_WARN_PRESS_ROUNDED);
      }
    }//if
    else //else alerts are displayed below, so use the regular buttons
    {
      if (e.getBtnErr().getText().equals("0")) {
        e.getBtnErr().setIcon(MCImages.DASHBOARD_EVENTS_ERR_GRAY);
        e.getBtnErr().setRolloverIcon(null);
        e.getBtnErr().setPressedIcon(null);
      }
      else {
        e.getBtnErr().setIcon(MCImages.DASHBOARD_EVENTS_ERR);
        e.getBtnErr().setRolloverIcon(MCImages.DASHBOARD_EVENTS_ERR_OVER);
        e.getBtnErr().setPressedIcon(MCImages.DASHBOARD_EVENTS_ERR_PRESS);
      }

      if (e.getBtnWarn().getText().equals("0")) {
        e.getBtnWarn().setIcon(MCImages.DASHBOARD_EVENTS_WARN_GRAY);
        e.getBtnWarn().setRolloverIcon(null);
        e.getBtnWarn().setPressedIcon(null);
      }
      else {
        e.getBtnWarn().setIcon(MCImages.DASHBOARD_EVENTS_WARN);
        e.getBtnWarn().setRolloverIcon(MCImages.DASHBOARD_EVENTS_WARN_OVER);
        e.getBtnWarn().setPressedIcon(MCImages.DASHBOARD_EVENTS_WARN_PRESS);
      }
    }
  }//setAlertImage

  /**
   * Displays an option pane when the user clicks on each particular alert label on
   * the dashboard
   *
   * @param actionLabel DashboardWarningLabel, the alert label that is affected
   * @param hosts HashSet of string, all of the hosts that are experiencing
   *              the warning/forecast/alert
   * @param message String, the message that will be used for the popup dialog
   * @param msgType Integer, the swing value for the message icon -- either
   *                error or warning
   */
  private void setLabelAction(DashboardButton actionLabel, final HashSet<String> hosts,
                              final String message, final Integer msgType) {
    // The host set is read when the label is clicked, not when this method runs, so the dialog
    // lists the hosts from the latest update.
    actionLabel.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        Object source = e.getSource();

        if (actionLabel == source) {
          // With no alerting hosts, a click shows no dialog.
          if (hosts != null && hosts.size() > 0) {
            StringBuilder sb = new StringBuilder();
            // Each host is indented by four spaces, with newlines between hosts and none after the
            // last one.
            for (Iterator<String> it = hosts.iterator(); it.hasNext(); ) {
              sb.append("    ");
              sb.append(it.next());
              if (it.hasNext()) {
                sb.append("\n");
              }
            }//for

            // show the option dialog
            MCOptionPane.showMessageDialog(HomeFrame.getInstance(), message + "\n\nServer(s):\n" + sb.toString(), "Capacity Notification", msgType.intValue());
          }
        }//if
      }
    });
  }//setLabelAction

  // Button showing an event count with its icons.
  protected class EventButton extends DashboardButton {

    public EventButton(ImageIcon image, ImageIcon over, ImageIcon pressed) {
      setIcons(image, over, pressed);
      // The preferred size is taken from the base image, so the image must not be null.
      this.setPreferredSize(new Dimension(image.getIconWidth(),
              image.getIconHeight()));
    } //EventButton constructor

    public void setIcons(ImageIcon image, ImageIcon over, ImageIcon pressed) {
      this.setIcon(image);
      this.setRolloverIcon(over);
      this.setPressedIcon(pressed);
    } //setIcons
  } // EventButton inner class

  // ************************************************************************
  // Inner class Entry
  private class Entry {
    public String id;
    public JLabel label;
    public EventButton btnWarn;
    public EventButton btnErr;

    public Entry(String id, JLabel label, EventButton btnWarn, EventButton btnErr) {
      this.id = id;
      this.label = label;
      this.btnWarn = btnWarn;
      this.btnErr = btnErr;

      // Add the correct action listeners to the warn and err buttons
      // so that they will display the proper notification window.
      btnErr.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          // check for valid button
          EventButton btn = (EventButton) e.getSource();
          if (btn == null) {
            return;
          } //if

          // if no alerts, just return
          if (btn.getText().trim().equals("0")) {
            return;
          } //if

          showUnackEventsTab(AlertFilterEnum.ERROR);
        } //actionPerformed
      }); //btnErrAction

      btnWarn.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          // check for valid button
          EventButton btn = (EventButton) e.getSource();
          if (btn == null) {
            return;
          } //if

          // if no alerts, just return
          if (btn.getText().trim().equals("0")) {
            return;
          } //if

          showUnackEventsTab(AlertFilterEnum.WARNING);
        } //actionPerformed
      }); //btnWarningsAction

    } //Entry constructor

    public EventButton getBtnWarn() {
      return btnWarn;
    } //getBtnWarn

    public EventButton getBtnErr() {
      return btnErr;
    } //getBtnErr
  } // Entry inner class

  ////////////////////////////////////////////////////////////////
  // Convenience functions
  ////////////////////////////////////////////////////////////////

  /**
   * Shows the Console Manager window, with the unack events tab view
   * and desired filter criteria.
   *
   * @param filter the alert filter to apply
   */
  private void showUnackEventsTab(AlertFilterEnum filter) {
    // The same Console Manager window is fetched, switched to unacknowledged events with the
    // filter, and then brought up.
    ConsoleMgrWindow w = ConsoleMgrWindow.getInstance(HomeFrame.getInstance());
    w.showUnackEventsTab(filter);
    w.doShow();
  } //showUnackEventsTab

} //DashboardPanelEvents
