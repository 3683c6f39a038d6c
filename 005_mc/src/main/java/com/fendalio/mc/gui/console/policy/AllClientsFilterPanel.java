/*
 * Builds the filter-summary header for the client summary report: one block shows the filter
 * values read from a filter bean (client, domain, pageable, date column and start date range),
 * another shows a row-count and timestamp label with a Retrieve button. Retrieve calls back into
 * the parent summary panel, which runs the report and returns the row count shown here. doRefresh
 * rereads the bean into the labels and resets the count to zero. The bean is the caller's own
 * object, held by reference, so updateBean changes what the next doRefresh shows.
 */
package com.fendalio.mc.gui.console.policy;

import com.fendalio.mc.gui.console.MCDateFormat;
import com.fendalio.mc.gui.console.MCResource;
import com.fendalio.mc.rpt.ReportFilterConstants;
import com.fendalio.mc.util.MCException;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;
import java.util.StringTokenizer;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

/**
 * The panel that summarizes the (AllClients) view filters that have been
 * selected.
 */

public class AllClientsFilterPanel extends JPanel implements ReportFilterConstants
{
    //--------------------------------------------------------------------------
    // INSTANCE VARIABLES
    //--------------------------------------------------------------------------

    private AllClientsFilterBean bean;

    /// Labels for the panel
    private JLabel lblStats = new JLabel();
    /**
     * Value labels, blank until doRefresh copies the bean's current values into them.
     */
    private JLabel lblClientData = new JLabel();
    private JLabel lblDomainData = new JLabel();
    private JLabel lblPageableData  = new JLabel();

    ///Action buttons
    private JButton btnRetrieve = new JButton("Retrieve");

    ///Pointer to the calling parent panel
    private AllClientsSummaryPanel parent;
    
    /**
     * Bold captions and plain value labels for the date filter; doRefresh fills the value labels.
     */
    private JLabel lblDateColumn = new JLabel("Date Column:");
    private JLabel lblDateColumnData = new JLabel("");
    /**
     * doRefresh resets this caption to "Start from" on each refresh.
     */
    private JLabel lblStartFromDateTime = new JLabel("Start from");
    private JLabel lblStartFromDateTimeData = new JLabel();
    /**
     * A single FlowLayout shared by the start-range panel and every row panel built in the
     * constructor, so changing its gaps changes the spacing of all of them.
     */
    private FlowLayout fl = new FlowLayout(FlowLayout.LEFT);
    private JPanel pnlStartDateRange = new JPanel(fl);

    
    //--------------------------------------------------------------------------
    // CONSTRUCTORS
    //--------------------------------------------------------------------------

    public AllClientsFilterPanel(AllClientsSummaryPanel parent, AllClientsFilterBean bean)
    {
        // Any exception while building the layout is logged and the panel is left as built so far,
        // not rethrown.
        try
        {
            this.bean = bean;
            this.parent = parent;

            setLayout(new BorderLayout());
            JPanel pnlStats = new JPanel(new BorderLayout());

            lblStats.setFont(MCResource.getBoldLabelFont11());
            // Gives the stats label text before it is laid out, with a count of zero since no
            // report has run yet.
            setStats(0);
            pnlStats.add(lblStats, BorderLayout.NORTH);
            
            /// labels for the bound data display
            JLabel lblClient = new JLabel("Client:");
            JLabel lblDomain = new JLabel("Domain:");
            JLabel lblPageable = new JLabel("Pageable:");
            
            // Removes the vertical gap of the shared layout, which also tightens
            // pnlStartDateRange, created earlier at field initialisation.
            fl.setVgap(0);
            
            JPanel pnlClient = new JPanel(fl);
            JPanel pnlDomain = new JPanel(fl);
            JPanel pnlPageable = new JPanel(fl);
           
            
            pnlClient.add(lblClient);
            pnlClient.add(lblClientData);
            
            pnlDomain.add(lblDomain);
            pnlDomain.add(lblDomainData);
            
            pnlPageable.add(lblPageable);
            pnlPageable.add(lblPageableData);
            
            Font lblBoldFont =  MCResource.getBoldLabelFont11();
            lblClient.setFont(lblBoldFont);
            lblDomain.setFont(lblBoldFont);
            lblPageable.setFont(lblBoldFont);
            
            Font lblPlainFont = MCResource.getPlainLabelFont11();
            lblClientData.setFont(lblPlainFont);
            lblDomainData.setFont(lblPlainFont);
            lblPageableData.setFont(lblPlainFont);
            
            JPanel pnlButton = new JPanel(new BorderLayout());
            btnRetrieve.setFont(MCResource.getBoldLabelFont11());
            pnlButton.add(btnRetrieve, BorderLayout.EAST);
            btnRetrieve.setBorder(MCResource.getButtonBorder());
            // Clicking Retrieve runs the report through the parent and then updates the row count.
            btnRetrieve.addActionListener(
                    new ActionListener()
                    {
                        
                        public void actionPerformed(ActionEvent e)
                        {
                            doRetrieve();
                        }
                    }
            );
            fl.setVgap(0);
            JPanel pnlDateColumn = new JPanel(fl);
            
            pnlStartDateRange.add(lblStartFromDateTime);
            pnlStartDateRange.add(lblStartFromDateTimeData);
            
            lblStartFromDateTime.setFont(MCResource.getBoldLabelFont11());
            lblStartFromDateTimeData.setFont(MCResource.getPlainLabelFont11());
            lblDateColumn.setFont(MCResource.getBoldLabelFont11());
            lblDateColumnData.setFont(MCResource.getPlainLabelFont11());
            
            BorderLayout bl3 = new BorderLayout();
            bl3.setVgap(0);
            JPanel pnlNorthDate = new JPanel(bl3);
            // The date column row sits above the start-range row, and both go at the top of the
            // bordered block.
            pnlNorthDate.add(pnlDateColumn, BorderLayout.NORTH);
            pnlNorthDate.add(pnlStartDateRange, BorderLayout.SOUTH);
            pnlDateColumn.add(lblDateColumn);
            pnlDateColumn.add(lblDateColumnData);
            
            JPanel pnlFilter = new JPanel(new BorderLayout());
            JPanel pnl1 = new JPanel();
            BoxLayout bl2 = new BoxLayout(pnl1, BoxLayout.X_AXIS);
            pnl1.setLayout(bl2);
            pnl1.add(pnlClient);
            pnl1.add(pnlDomain);
            pnl1.add(pnlPageable);
            
            pnlFilter.add(pnl1, BorderLayout.NORTH);
            // The returned border is cast to TitledBorder so its title font can be set; a failed
            // cast is caught and logged by the constructor's catch.
            TitledBorder brdFilter = (TitledBorder)MCResource.getTitledBorder("Filtered by");
            Font fntPlainFont = MCResource.getPlainLabelFont11();
            brdFilter.setTitleFont(fntPlainFont);
            
            JPanel pnlStatsAndBtn = new JPanel(new BorderLayout());
            pnlStatsAndBtn.add(pnlStats, BorderLayout.NORTH);
            pnlStatsAndBtn.add(pnlButton, BorderLayout.SOUTH);
            
            BorderLayout bl = new BorderLayout();
            bl.setVgap(0);
            
            JPanel pnlWest = new JPanel(bl);
            pnlWest.add(pnlNorthDate, BorderLayout.NORTH);
            pnlWest.add(pnlFilter, BorderLayout.SOUTH);
            // The "Filtered by" border frames only the date rows and the client/domain/pageable
            // row, not the stats block.
            pnlWest.setBorder(brdFilter);
            
            JPanel pnlNorth = new JPanel(new BorderLayout());
            // Filter summary on the left and stats with the Retrieve button on the right.
            pnlNorth.add(pnlWest, BorderLayout.WEST);
            pnlNorth.add(pnlStatsAndBtn, BorderLayout.EAST);
            
            pnlNorth.setBorder(MCResource.emptyBorderFiveSquare);
            this.add(pnlNorth, BorderLayout.NORTH);
            
            // Fills the value labels from the bean straight away, so the bean must already hold a
            // client and a domain.
            doRefresh(0);
        }
        catch( Exception e )
        {
            MCException.logException(e);
        }  
    }

    //--------------------------------------------------------------------------
    // METHODS
    //--------------------------------------------------------------------------
    
    /**
     * Runs the report in the parent panel and updates the statistics label.
     */
    private void doRetrieve()
    {
          // The parent returns the row count of the new result, or 0 if running the report threw.
          int cnt = parent.doExecuteReport();
          setStats(cnt);
    }

    /**
     * Updates the statistics label.
     * 
     * @param cnt the count of records in the result set
     */
    private void setStats(int cnt)
    {
        // The text is built with "\n" separators and then turned into HTML paragraphs, because a
        // JLabel does not break lines at "\n" in plain text.
        String txt =
                "Number of rows in result set: " + cnt
                + "\n" + "Reported at "
                + MCDateFormat.formatForDisplay(new Date());
        
        StringBuffer labelTxt = new StringBuffer();
        labelTxt.append("<HTML>");
        
        // With returnDelims false, the newlines never appear as tokens. For a count of 42 the
        // label becomes "<HTML>Number of rows in result set: 42<p>Reported at …<p></HTML>", with
        // the current date and time in place of the dots.
        StringTokenizer tok = new StringTokenizer(txt, "\n", false);
        while( tok.hasMoreTokens() )
        {
            labelTxt.append( tok.nextToken());
            labelTxt.append("<p>");
        }
        
        labelTxt.append("</HTML>");
        lblStats.setText(labelTxt.toString());
    }

    
    /**
     * Updates the labels with the values in the bound data and resets the
     * statistics label.
     * 
     * @param cnt not used
     */
    public void doRefresh(int cnt)
    {
        // The count goes back to zero because the filter now shown may no longer match the last
        // retrieved result.
        setStats(0);

        lblClientData.setText(bean.getClient().name);
        lblDomainData.setText(bean.getDomain().name);
        lblPageableData.setText(bean.getPageable());

        lblDateColumnData.setText(bean.getDateColumn());

        Date dStartFrom = bean.getStartFromDate();
        String sStartFromTime = bean.getStartFromTime();
        String sStartToTime = bean.getStartToTime();        
        
        lblStartFromDateTime.setText("Start from");
        // The range is written out only when the start date is not the zero epoch value and the
        // date column is not the literal "---". Otherwise a dash is shown on each side of " to ".
        if ( dStartFrom.getTime() != 0
                && !bean.getDateColumn().equals("---"))
        {
            // Builds, for example, "<html>day 08:00<b> to </b>day 17:00</html>", with each day
            // formatted by MCDateFormat.getDayFormat and each time string taken from the bean
            // unchanged.
            StringBuffer buf = new StringBuffer();
            buf.append("<html>");
            buf.append(MCDateFormat.getDayFormat(bean.getStartFromDate()));
            buf.append(" ");
            buf.append(sStartFromTime);
            buf.append("<b> to </b>");       
            buf.append(MCDateFormat.getDayFormat(bean.getStartToDate()));
            buf.append(" ");
            buf.append(sStartToTime);
            buf.append("</html>");
            
            lblStartFromDateTimeData.setText(buf.toString());
        }
        else
        {
            lblStartFromDateTimeData.setText("<html>-<b> to </b>-</html>");
        }
    }
    
    /**
     * Passes src to the held bean's update method but does not touch the labels; doRefresh must
     * run afterwards for the values to be shown.
     */
    public void updateBean(AllClientsFilterBean src)
    {
        bean.update(src);
    }
}
