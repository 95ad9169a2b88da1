/*
 * Edits a job's execution strategy in a Swing form and converts it to and from the ExecuteStrategy
 * entities. A strategy is either a one-off run on a chosen date (type 10, OnceExecute) or a
 * recurring run (type 11, CycleExecute). A recurring run combines a day, week or month frequency,
 * an intra-day time that is either one clock time or a repeat every N hours or minutes inside a
 * window, and a start date with an optional end date. setData pushes an entity into the widgets,
 * checkout validates them by throwing InvalidDataException, and getData builds a fresh entity from
 * them. The type combo and two radio groups decide which widgets are enabled, and the frequency
 * combo swaps which of DayPane, WeekPane or MonthPane FrequencyPane shows. Most editing widgets
 * call changeDescription, which rebuilds the entity through getData and writes its description
 * into the read-only text area.
 */
package com.fenvevo.dba.asyncupdate;

import com.jgoodies.forms.factories.DefaultComponentFactory;
import com.jidesoft.spinner.DateSpinner;
import com.fenvevo.anywhere.UniverLanguage;
import com.fenvevo.entity.jobschedule.CycleExecute;
import com.fenvevo.entity.jobschedule.ExecuteFrequency;
import com.fenvevo.entity.jobschedule.ExecuteStrategy;
import com.fenvevo.entity.jobschedule.ExecuteTime;
import com.fenvevo.entity.jobschedule.OnceExecute;
import com.fenvevo.exception.InvalidDataException;
import com.fenvevo.exception.OscarException;
import com.fenvevo.util.common.DateUtil;
import com.fenvevo.util.common.MatchMap;
import com.fenvevo.util.gui.components.DateChooser;
import com.fenvevo.util.gui.framework.list.ListItem;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

public class ExecuteStrategyView extends JPanel implements OscarView<ExecuteStrategy, ExecuteStrategy> {
    /**
     * The three frequency panes are built once, as field initializers, before the constructor runs
     * jbInit. FrequencyPane reads dayPane in its own initializer, so these must exist before it is
     * created. Switching frequency only changes which instance is shown, so each pane keeps its
     * values while hidden.
     */
    private DayPane dayPane = new DayPane();

    private WeekPane weekPane = new WeekPane();

    private MonthPane monthPane = new MonthPane();

    /**
     * Each ListItem pairs a label text from UniverLanguage.getString with the integer code that
     * getData and setData use: 10 for a one-off run and 11 for a recurring run, matching the
     * values setData reads from ExecuteStrategy.getType.
     */
    private ListItem onceItem = new ListItem(UniverLanguage.getString("ui.ExecuteStrategyView.typeItems.once"),
            10);

    private ListItem cycleItem = new ListItem(UniverLanguage.getString("ui.ExecuteStrategyView.typeItems.cycle"),
            11);

    /**
     * Cycle is listed first, so the type combo starts with the recurring option selected, because
     * a DefaultComboBoxModel built from a non-empty array selects its first element.
     */
    private ListItem[] typeItems = {this.cycleItem, this.onceItem};

    /**
     * Frequency codes are 10 for day, 11 for week and 12 for month. FrequencyPane.updatePanel
     * switches on these values, and each pane writes the same code as the type in its own getData.
     */
    private ListItem dayItem = new ListItem(UniverLanguage.getString("ui.ExecuteStrategyView.intervalItems.day"),
            10);

    private ListItem weekItem = new ListItem(UniverLanguage.getString("ui.ExecuteStrategyView.intervalItems.week"),
            11);

    private ListItem monthItem = new ListItem(UniverLanguage.getString("ui.ExecuteStrategyView.intervalItems.month"),
            12);

    /**
     * Day is listed first, so the frequency combo, and through initView the frequency pane, starts
     * on the daily option.
     */
    private ListItem[] intervalItems = {this.dayItem, this.weekItem, this.monthItem};

    /**
     * Repeat units for the repeat spinner are 10 for hours and 11 for minutes. getData stores the
     * code as the ExecuteTime interval unit, and setData maps it back to an item.
     */
    private ListItem hourItem = new ListItem(UniverLanguage.getString("ui.ExecuteStrategyView.cycleUnitItems.hour"),
            10);

    private ListItem minuteItem = new ListItem(UniverLanguage.getString("ui.ExecuteStrategyView.cycleUnitItems.minute"),
            11);

    private ListItem[] cycleUnitItems = {this.hourItem, this.minuteItem};

    /**
     * Shared listener instances. Each one only calls changeDescription, so attaching one to a
     * widget makes edits to that widget refresh the summary text. The item variant reacts only to
     * selection events.
     */
    ChangeListenerForDescription changeListenerForDescription = new ChangeListenerForDescription();

    ItemListenerForDescription itemListenerForDescription = new ItemListenerForDescription();

    ActionListenerForDescription actionListenerForDescription = new ActionListenerForDescription();

    FocusListenerForDescription focusListenerForDescription = new FocusListenerForDescription();

    /**
     * endDateButtonGroup holds the end-date and no-end-date radios, and timeButtonGroup holds the
     * single-time and repeat radios. At most one radio of each pair is selected, and initView
     * selects one of each at start.
     */
    private ButtonGroup endDateButtonGroup = new ButtonGroup();

    private ButtonGroup timeButtonGroup = new ButtonGroup();

    private DateSpinner onceTimeSpinner;

    private DateSpinner cycleEndSpinner;

    private DateSpinner cycleStartSpinner;

    private JLabel endTimeLabel;

    private JLabel beginTimeLabel;

    private JComboBox cycleUnitComboBox;

    private JSpinner cycleSpinner;

    private JLabel perLabel;

    private JLabel timeLabel;

    private JTextArea descriptionTextArea;

    private JScrollPane descriptionScrollPane;

    private JLabel descriptionLabel;

    private JComponent summarySeparator;

    private JRadioButton noEndDateRadioButton;

    private DateChooser endDateChooser;

    private JRadioButton endDateRadioButton;

    private DateChooser startDateChooser;

    private JLabel beginDateLabel;

    private JComponent durationSeparator;

    private JRadioButton cycleRadioButton;

    private JRadioButton onceRadioButton;

    private JComponent intradaySeparator;

    private FrequencyPane frequencyPane;

    private JComboBox intervalComboBox;

    private JLabel frequencyLabel;

    private JLabel intervalLabel;

    private JComponent frequencySeparator;

    private JComponent typeSeparator = DefaultComponentFactory.getInstance()
            .createSeparator(UniverLanguage.getString("ui.ExecuteStrategyView.typeSeparator"));

    private JLabel typeLabel = new JLabel();

    /**
     * Selecting an item here fires TypeComboBoxItemListener, registered in jbInit, which enables
     * the widgets for the chosen type.
     */
    private JComboBox typeComboBox = new JComboBox(new DefaultComboBoxModel((Object[]) this.typeItems));

    private JComponent onceExecuteSeparator = DefaultComponentFactory.getInstance()
            .createSeparator(UniverLanguage.getString("ui.ExecuteStrategyView.onceExecuteSeparator"));

    private JLabel onceExecuteLabel = new JLabel();

    private DateChooser onceExecuteDateChooser = new DateChooser();

    private ExecuteStrategyDialog ownerDialog;

    /**
     * Builds the widgets first, then lets initView set the starting selection and enabled state;
     * initView touches every component jbInit creates, so the order matters. Throwables from
     * either block are printed and swallowed. Construction therefore returns a view even if it is
     * only partly built, and a failure in the first block does not stop initUI.
     */
    public ExecuteStrategyView(ExecuteStrategyDialog ownerDialog) {
        this.ownerDialog = ownerDialog;
        try {
            jbInit();
            initView();
            OemApplication.setComponentDefaultFontAll(this);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        try {
            initUI();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Lays out one GridBagLayout grid of six columns. Column 0 holds row labels, columns 1 to 5
     * hold editors, and separators span all six columns. Rows run top to bottom: 0-1 type, 2-3
     * one-off date, 4-6 frequency, 7-10 intra-day time, 11-13 date range, 14-15 description.
     * Listeners are attached as each widget is created.
     */
    private void jbInit() throws Exception {
        GridBagLayout layout = new GridBagLayout();
        // Minimum row heights: the first four rows (type separator, type, one-off separator,
        // one-off date) get at least 7 pixels, and the remaining rows size to their content.
        layout.rowHeights = new int[] { 7, 7, 7, 7, 0, 0, 0, 0, 0, 0, 0, 0 };
        setLayout(layout);
        GridBagConstraints typeSpaerateData = new GridBagConstraints();
        typeSpaerateData.insets = new Insets(10, 10, 0, 10);
        // In these constraints, fill 2 is GridBagConstraints.HORIZONTAL and fill 1 is BOTH. Anchor
        // 17 is WEST and anchor 18 is NORTHWEST.
        typeSpaerateData.fill = 2;
        typeSpaerateData.anchor = 17;
        typeSpaerateData.weightx = 1.0D;
        typeSpaerateData.gridwidth = 6;
        typeSpaerateData.gridx = 0;
        typeSpaerateData.gridy = 0;
        add(this.typeSeparator, typeSpaerateData);
        GridBagConstraints typeLabelData = new GridBagConstraints();
        typeLabelData.insets = new Insets(5, 20, 0, 0);
        typeLabelData.anchor = 17;
        typeLabelData.gridy = 1;
        typeLabelData.gridx = 0;
        add(this.typeLabel, typeLabelData);
        this.typeLabel.setText(UniverLanguage.getString("ui.ExecuteStrategyView.typeLabel"));
        GridBagConstraints typeComboBoxData = new GridBagConstraints();
        typeComboBoxData.insets = new Insets(5, 10, 0, 15);
        typeComboBoxData.weightx = 1.0D;
        typeComboBoxData.fill = 2;
        typeComboBoxData.anchor = 17;
        typeComboBoxData.gridwidth = 5;
        typeComboBoxData.gridy = 1;
        typeComboBoxData.gridx = 1;
        add(this.typeComboBox, typeComboBoxData);
        // The listener is registered before initView runs. Later setSelectedItem calls, such as
        // those in setData, therefore trigger typeComboBox_itemStateChanged whenever the selection
        // actually changes.
        this.typeComboBox.addItemListener(new TypeComboBoxItemListener());
        GridBagConstraints onceExecuteSpaerateData = new GridBagConstraints();
        onceExecuteSpaerateData.insets = new Insets(5, 10, 0, 10);
        onceExecuteSpaerateData.fill = 2;
        onceExecuteSpaerateData.weightx = 1.0D;
        onceExecuteSpaerateData.anchor = 17;
        onceExecuteSpaerateData.gridwidth = 6;
        onceExecuteSpaerateData.gridy = 2;
        onceExecuteSpaerateData.gridx = 0;
        add(this.onceExecuteSeparator, onceExecuteSpaerateData);
        GridBagConstraints onceExecuteLabelData = new GridBagConstraints();
        onceExecuteLabelData.insets = new Insets(5, 20, 0, 0);
        onceExecuteLabelData.anchor = 17;
        onceExecuteLabelData.gridy = 3;
        onceExecuteLabelData.gridx = 0;
        add(this.onceExecuteLabel, onceExecuteLabelData);
        this.onceExecuteLabel.setText(UniverLanguage.getString("ui.ExecuteStrategyView.onceExecuteLabel"));
        GridBagConstraints onceExecuteDateChooserData = new GridBagConstraints();
        onceExecuteDateChooserData.anchor = 17;
        onceExecuteDateChooserData.gridwidth = 5;
        onceExecuteDateChooserData.insets = new Insets(5, 10, 0, 15);
        onceExecuteDateChooserData.gridy = 3;
        onceExecuteDateChooserData.gridx = 1;
        add(this.onceExecuteDateChooser, onceExecuteDateChooserData);
        // Picking a one-off date refreshes the description.
        this.onceExecuteDateChooser.addActionListener(this.actionListenerForDescription);
        this.frequencySeparator = DefaultComponentFactory.getInstance()
                .createSeparator(UniverLanguage.getString("ui.ExecuteStrategyView.frequencySeparator"));
        // Header of the recurring part. Every widget from this row down to the date range is
        // switched on and off together by setCycleExecuteComponentEnabled.
        GridBagConstraints frequencySeparatorData = new GridBagConstraints();
        frequencySeparatorData.fill = 2;
        frequencySeparatorData.anchor = 17;
        frequencySeparatorData.weightx = 1.0D;
        frequencySeparatorData.gridx = 0;
        frequencySeparatorData.gridy = 4;
        frequencySeparatorData.gridwidth = 6;
        frequencySeparatorData.insets = new Insets(5, 10, 0, 10);
        add(this.frequencySeparator, frequencySeparatorData);
        this.intervalLabel = new JLabel();
        this.intervalLabel.setText(UniverLanguage.getString("ui.ExecuteStrategyView.intervalLabel"));
        GridBagConstraints intervalLabelData = new GridBagConstraints();
        intervalLabelData.gridx = 0;
        intervalLabelData.gridy = 5;
        // The 51-pixel right inset widens column 0, and with it the point where every editor in
        // column 1 begins.
        intervalLabelData.insets = new Insets(9, 20, 5, 51);
        add(this.intervalLabel, intervalLabelData);
        this.frequencyLabel = new JLabel();
        this.frequencyLabel.setText(UniverLanguage.getString("ui.ExecuteStrategyView.frequencyLabel"));
        GridBagConstraints frequencyLabelData = new GridBagConstraints();
        frequencyLabelData.anchor = 18;
        frequencyLabelData.gridx = 0;
        frequencyLabelData.gridy = 6;
        frequencyLabelData.ipadx = 40;
        frequencyLabelData.insets = new Insets(7, 20, 0, 0);
        add(this.frequencyLabel, frequencyLabelData);
        this.intervalComboBox = new JComboBox(new DefaultComboBoxModel((Object[]) this.intervalItems));
        // Item events from this combo swap the frequency pane through
        // intervalComboBox_itemStateChanged.
        this.intervalComboBox.addItemListener(new IntervalComboBoxItemListener());
        GridBagConstraints intervalComboBoxData = new GridBagConstraints();
        intervalComboBoxData.fill = 2;
        intervalComboBoxData.anchor = 17;
        intervalComboBoxData.gridx = 1;
        intervalComboBoxData.gridy = 5;
        intervalComboBoxData.gridwidth = 5;
        intervalComboBoxData.insets = new Insets(5, 10, 0, 15);
        add(this.intervalComboBox, intervalComboBoxData);
        // FrequencyPane starts empty. Its currentPanel already points at dayPane, but nothing is
        // added until updatePanel runs, which initView triggers through
        // intervalComboBox_itemStateChanged. The fixed 300 by 80 size keeps the row height steady
        // when the week or month pane is swapped in.
        this.frequencyPane = new FrequencyPane();
        this.frequencyPane.setMinimumSize(new Dimension(300, 80));
        this.frequencyPane.setPreferredSize(new Dimension(300, 80));
        // Starts disabled; typeComboBox_itemStateChanged, run from initView, sets the real state
        // from the selected type.
        this.frequencyPane.setEnabled(false);
        GridBagConstraints frequencyPaneData = new GridBagConstraints();
        frequencyPaneData.fill = 2;
        frequencyPaneData.weightx = 1.0D;
        frequencyPaneData.anchor = 17;
        frequencyPaneData.gridx = 1;
        frequencyPaneData.gridy = 6;
        frequencyPaneData.gridwidth = 5;
        frequencyPaneData.insets = new Insets(5, 10, 0, 10);
        add(this.frequencyPane, frequencyPaneData);
        this.intradaySeparator = DefaultComponentFactory.getInstance()
                .createSeparator(UniverLanguage.getString("ui.ExecuteStrategyView.intradaySeparator"));
        GridBagConstraints intradaySpaerateDate = new GridBagConstraints();
        intradaySpaerateDate.weightx = 1.0D;
        intradaySpaerateDate.fill = 2;
        intradaySpaerateDate.anchor = 17;
        intradaySpaerateDate.gridx = 0;
        intradaySpaerateDate.gridy = 7;
        intradaySpaerateDate.gridwidth = 6;
        intradaySpaerateDate.insets = new Insets(5, 10, 0, 10);
        add(this.intradaySeparator, intradaySpaerateDate);
        // A user click runs both listeners: one enables the single-time widgets and disables the
        // repeat widgets, the other refreshes the description.
        this.onceRadioButton = new JRadioButton();
        this.onceRadioButton.addActionListener(new OneRadioButtonActionListener());
        this.onceRadioButton.addActionListener(this.actionListenerForDescription);
        this.timeButtonGroup.add(this.onceRadioButton);
        this.onceRadioButton.setText(UniverLanguage.getString("ui.ExecuteStrategyView.onceRadioButton"));
        GridBagConstraints onceRadioButtonData = new GridBagConstraints();
        onceRadioButtonData.gridx = 0;
        onceRadioButtonData.gridy = 8;
        onceRadioButtonData.insets = new Insets(5, 20, 0, 0);
        add(this.onceRadioButton, onceRadioButtonData);
        // Shows only hours, minutes and seconds and starts at the moment the view is created.
        // getData passes the whole Date it holds as the single start time.
        this.onceTimeSpinner = new DateSpinner("HH:mm:ss", Calendar.getInstance().getTime());
        this.onceTimeSpinner.addChangeListener(this.changeListenerForDescription);
        GridBagConstraints onceTimeSpinnerData = new GridBagConstraints();
        onceTimeSpinnerData.gridwidth = 2;
        onceTimeSpinnerData.weightx = 0.0D;
        onceTimeSpinnerData.anchor = 17;
        onceTimeSpinnerData.insets = new Insets(5, 10, 0, 0);
        onceTimeSpinnerData.gridy = 8;
        onceTimeSpinnerData.gridx = 2;
        add(this.onceTimeSpinner, onceTimeSpinnerData);
        // Repeat mode. A click enables the count, unit and window widgets on rows 9 and 10 and
        // disables the single-time spinner.
        this.cycleRadioButton = new JRadioButton();
        this.cycleRadioButton.addActionListener(new CycleRadioButtonActionListener());
        this.cycleRadioButton.addActionListener(this.actionListenerForDescription);
        this.timeButtonGroup.add(this.cycleRadioButton);
        this.cycleRadioButton.setText(UniverLanguage.getString("ui.ExecuteStrategyView.cycleRadioButton"));
        GridBagConstraints cycleRadioButtonData = new GridBagConstraints();
        cycleRadioButtonData.anchor = 17;
        cycleRadioButtonData.gridx = 0;
        cycleRadioButtonData.gridy = 9;
        cycleRadioButtonData.insets = new Insets(5, 20, 0, 0);
        add(this.cycleRadioButton, cycleRadioButtonData);
        // Row 10 holds only the window end label and spinner in columns 4 and 5, so the date range
        // section starts at row 11.
        this.durationSeparator = DefaultComponentFactory.getInstance()
                .createSeparator(UniverLanguage.getString("ui.ExecuteStrategyView.durationSeparator"));
        GridBagConstraints durationSpaerateData = new GridBagConstraints();
        durationSpaerateData.weightx = 1.0D;
        durationSpaerateData.fill = 2;
        durationSpaerateData.anchor = 17;
        durationSpaerateData.gridx = 0;
        durationSpaerateData.gridy = 11;
        durationSpaerateData.gridwidth = 6;
        durationSpaerateData.insets = new Insets(5, 10, 0, 10);
        add(this.durationSeparator, durationSpaerateData);
        this.beginDateLabel = new JLabel();
        this.beginDateLabel.setText(UniverLanguage.getString("ui.ExecuteStrategyView.beginDateLabel"));
        GridBagConstraints beginDateLabelData = new GridBagConstraints();
        beginDateLabelData.anchor = 17;
        beginDateLabelData.gridx = 0;
        beginDateLabelData.gridy = 12;
        beginDateLabelData.insets = new Insets(5, 20, 0, 0);
        add(this.beginDateLabel, beginDateLabelData);
        // The start date hides its time part, and checkout compares it with the end date by day.
        this.startDateChooser = new DateChooser();
        this.startDateChooser.setTimeDisplayed(false);
        this.startDateChooser.addActionListener(this.actionListenerForDescription);
        GridBagConstraints startDateChooserData = new GridBagConstraints();
        startDateChooserData.anchor = 17;
        startDateChooserData.gridx = 1;
        startDateChooserData.gridy = 12;
        // Spans columns 1 to 3 so the end-date radio and chooser fit in columns 4 and 5 of the
        // same row.
        startDateChooserData.gridwidth = 3;
        startDateChooserData.insets = new Insets(5, 10, 0, 0);
        add(this.startDateChooser, startDateChooserData);
        // Choosing this radio enables endDateChooser through endDateRadioButtonChanged; the no-end
        // radio below disables it.
        this.endDateRadioButton = new JRadioButton();
        this.endDateRadioButton.addActionListener(new EndDateRadioButtonActionListener());
        this.endDateRadioButton.addActionListener(this.actionListenerForDescription);
        this.endDateButtonGroup.add(this.endDateRadioButton);
        this.endDateRadioButton.setText(UniverLanguage.getString("ui.ExecuteStrategyView.endDateRadioButton"));
        GridBagConstraints endDateRadioButtonData = new GridBagConstraints();
        endDateRadioButtonData.anchor = 17;
        endDateRadioButtonData.gridx = 4;
        endDateRadioButtonData.gridy = 12;
        endDateRadioButtonData.insets = new Insets(5, 10, 0, 0);
        add(this.endDateRadioButton, endDateRadioButtonData);
        this.endDateChooser = new DateChooser();
        this.endDateChooser.setTimeDisplayed(false);
        this.endDateChooser.addActionListener(this.actionListenerForDescription);
        GridBagConstraints endDateChooserData = new GridBagConstraints();
        endDateChooserData.anchor = 17;
        endDateChooserData.gridx = 5;
        endDateChooserData.gridy = 12;
        endDateChooserData.insets = new Insets(5, 10, 0, 15);
        add(this.endDateChooser, endDateChooserData);
        this.noEndDateRadioButton = new JRadioButton();
        this.noEndDateRadioButton.addActionListener(new NoEndDateRadioButtonActionListener());
        this.noEndDateRadioButton.addActionListener(this.actionListenerForDescription);
        this.endDateButtonGroup.add(this.noEndDateRadioButton);
        this.noEndDateRadioButton.setText(UniverLanguage.getString("ui.ExecuteStrategyView.noEndDateRadioButton"));
        GridBagConstraints noEndDateRadioButtonData = new GridBagConstraints();
        noEndDateRadioButtonData.anchor = 17;
        // Sits in column 4 under the end-date radio, so the two choices stack with the end chooser
        // to the right of the first.
        noEndDateRadioButtonData.gridx = 4;
        noEndDateRadioButtonData.gridy = 13;
        noEndDateRadioButtonData.insets = new Insets(5, 10, 0, 0);
        add(this.noEndDateRadioButton, noEndDateRadioButtonData);
        this.summarySeparator = DefaultComponentFactory.getInstance()
                .createSeparator(UniverLanguage.getString("ui.ExecuteStrategyView.summarySeparator"));
        GridBagConstraints summarySpaerateDate = new GridBagConstraints();
        summarySpaerateDate.anchor = 17;
        summarySpaerateDate.fill = 2;
        summarySpaerateDate.weightx = 1.0D;
        summarySpaerateDate.gridx = 0;
        summarySpaerateDate.gridy = 14;
        summarySpaerateDate.gridwidth = 6;
        summarySpaerateDate.insets = new Insets(5, 10, 0, 10);
        add(this.summarySeparator, summarySpaerateDate);
        this.descriptionLabel = new JLabel();
        this.descriptionLabel.setText(UniverLanguage.getString("ui.ExecuteStrategyView.descriptionLabel"));
        GridBagConstraints descriptionLabelData = new GridBagConstraints();
        descriptionLabelData.anchor = 18;
        descriptionLabelData.gridx = 0;
        descriptionLabelData.gridy = 15;
        descriptionLabelData.insets = new Insets(5, 20, 0, 0);
        add(this.descriptionLabel, descriptionLabelData);
        this.descriptionScrollPane = new JScrollPane();
        GridBagConstraints descriptionScrollPaneData = new GridBagConstraints();
        // ipady adds 60 pixels to the text area's height, and weighty 1, set only here, gives this
        // row all spare vertical space, so the description grows when the dialog is resized.
        descriptionScrollPaneData.ipady = 60;
        descriptionScrollPaneData.weightx = 1.0D;
        descriptionScrollPaneData.weighty = 1.0D;
        descriptionScrollPaneData.fill = 1;
        descriptionScrollPaneData.anchor = 17;
        descriptionScrollPaneData.gridx = 1;
        descriptionScrollPaneData.gridy = 15;
        descriptionScrollPaneData.gridwidth = 5;
        descriptionScrollPaneData.insets = new Insets(5, 10, 0, 15);
        add(this.descriptionScrollPane, descriptionScrollPaneData);
        // The description area is read-only. Its text is set only by setData and
        // changeDescription, and getData copies it into the entity it builds.
        this.descriptionTextArea = new JTextArea();
        this.descriptionTextArea.setLineWrap(true);
        this.descriptionTextArea.setWrapStyleWord(true);
        this.descriptionTextArea.setEditable(false);
        this.descriptionScrollPane.setViewportView(this.descriptionTextArea);
        // The time and per labels are added after the description but placed by grid coordinates,
        // so add order does not decide position. They land in column 1 of rows 8 and 9, beside the
        // radios.
        this.timeLabel = new JLabel();
        this.timeLabel.setText(UniverLanguage.getString("ui.ExecuteStrategyView.timeLabel"));
        GridBagConstraints timeLabelData = new GridBagConstraints();
        timeLabelData.anchor = 17;
        timeLabelData.gridx = 1;
        timeLabelData.gridy = 8;
        timeLabelData.insets = new Insets(5, 10, 0, 0);
        add(this.timeLabel, timeLabelData);
        this.perLabel = new JLabel();
        this.perLabel.setText(UniverLanguage.getString("ui.ExecuteStrategyView.perLabel"));
        GridBagConstraints perLabelData = new GridBagConstraints();
        perLabelData.anchor = 17;
        perLabelData.gridx = 1;
        perLabelData.gridy = 9;
        perLabelData.insets = new Insets(5, 10, 0, 0);
        add(this.perLabel, perLabelData);
        // Repeat count from 1 to 999999 in steps of 1, starting at 1. User edits therefore keep
        // the interval above zero, which is how setData tells repeat mode (interval above 0) from
        // single-time mode (getData writes -1). The listener sits on the model, so any committed
        // value change refreshes the description.
        this.cycleSpinner = new JSpinner(new SpinnerNumberModel(1, 1, 999999, 1));
        this.cycleSpinner.getModel().addChangeListener(this.changeListenerForDescription);
        this.cycleSpinner.setMinimumSize(new Dimension(50, 25));
        this.cycleSpinner.setPreferredSize(new Dimension(50, 25));
        GridBagConstraints cycleSpinnerData = new GridBagConstraints();
        cycleSpinnerData.anchor = 17;
        cycleSpinnerData.weightx = 0.0D;
        cycleSpinnerData.gridx = 2;
        cycleSpinnerData.gridy = 9;
        cycleSpinnerData.insets = new Insets(5, 10, 0, 0);
        add(this.cycleSpinner, cycleSpinnerData);
        // A combo sends a deselect and then a select event per change; ItemListenerForDescription
        // acts only on the select event.
        this.cycleUnitComboBox = new JComboBox(new DefaultComboBoxModel((Object[]) this.cycleUnitItems));
        this.cycleUnitComboBox.addItemListener(this.itemListenerForDescription);
        this.cycleUnitComboBox.setPreferredSize(new Dimension(70, 25));
        this.cycleUnitComboBox.setMinimumSize(new Dimension(70, 25));
        GridBagConstraints cycleUnitComboBoxData = new GridBagConstraints();
        cycleUnitComboBoxData.anchor = 17;
        cycleUnitComboBoxData.weightx = 0.0D;
        cycleUnitComboBoxData.gridx = 3;
        cycleUnitComboBoxData.gridy = 9;
        cycleUnitComboBoxData.insets = new Insets(5, 10, 0, 0);
        add(this.cycleUnitComboBox, cycleUnitComboBoxData);
        this.beginTimeLabel = new JLabel();
        this.beginTimeLabel.setText(UniverLanguage.getString("ui.ExecuteStrategyView.beginTimeLabel"));
        GridBagConstraints beginTimeLabelData = new GridBagConstraints();
        beginTimeLabelData.anchor = 17;
        beginTimeLabelData.gridx = 4;
        beginTimeLabelData.gridy = 9;
        beginTimeLabelData.ipadx = 27;
        beginTimeLabelData.insets = new Insets(5, 20, 0, 0);
        add(this.beginTimeLabel, beginTimeLabelData);
        // The repeat window defaults to fixed instants, with the end spinner starting later than
        // the start spinner. Only their time of day is shown.
        this.cycleStartSpinner = new DateSpinner("HH:mm:ss", new Date(0L));
        this.cycleStartSpinner.addChangeListener(this.changeListenerForDescription);
        GridBagConstraints cycleStartSpinnerData = new GridBagConstraints();
        cycleStartSpinnerData.anchor = 17;
        cycleStartSpinnerData.gridx = 5;
        cycleStartSpinnerData.gridy = 9;
        cycleStartSpinnerData.insets = new Insets(5, 10, 0, 15);
        add(this.cycleStartSpinner, cycleStartSpinnerData);
        this.endTimeLabel = new JLabel();
        this.endTimeLabel.setText(UniverLanguage.getString("ui.ExecuteStrategyView.endTimeLabel"));
        GridBagConstraints endTimeLabelData = new GridBagConstraints();
        endTimeLabelData.anchor = 17;
        endTimeLabelData.gridx = 4;
        endTimeLabelData.gridy = 10;
        endTimeLabelData.insets = new Insets(5, 20, 0, 0);
        add(this.endTimeLabel, endTimeLabelData);
        this.cycleEndSpinner = new DateSpinner("HH:mm:ss", new Date(36000000L));
        this.cycleEndSpinner.addChangeListener(this.changeListenerForDescription);
        GridBagConstraints cycleEndSpinnerData = new GridBagConstraints();
        cycleEndSpinnerData.anchor = 17;
        cycleEndSpinnerData.gridx = 5;
        cycleEndSpinnerData.gridy = 10;
        cycleEndSpinnerData.insets = new Insets(5, 10, 0, 15);
        add(this.cycleEndSpinner, cycleEndSpinnerData);
    }

    /**
     * Applies the type combo's default (cycle), installs the pane for the default frequency (day),
     * then selects single-time mode and no end date and applies each. setSelected fires no action
     * event, so each matching Changed method is called by hand. While
     * typeComboBox_itemStateChanged runs, no time radio is selected yet, so the
     * timeRadioButtonChanged call inside it changes nothing.
     */
    private void initView() {
        typeComboBox_itemStateChanged();
        intervalComboBox_itemStateChanged();
        this.onceRadioButton.setSelected(true);
        timeRadioButtonChanged();
        this.noEndDateRadioButton.setSelected(true);
        endDateRadioButtonChanged();
    }

    /**
     * Loads an entity into the widgets, and null does nothing. Type 10 must be an OnceExecute and
     * type 11 a CycleExecute, since each branch casts. Any other type code only copies the
     * description.
     */
    public void setData(ExecuteStrategy data) {
        if (data != null) {
            int executeType = data.getType();
            if (executeType == 10) {
                OnceExecute onceExecute = (OnceExecute) data;
                this.typeComboBox.setSelectedItem(this.onceItem);
                // Called directly as well as through the combo listener, because setSelectedItem
                // fires no item event when the item is already selected, and the enabled state
                // must still match the loaded type.
                typeComboBox_itemStateChanged();
                this.onceExecuteDateChooser.setDate(onceExecute.getExecuteDate());
            } else if (executeType == 11) {
                CycleExecute cycleExecute = (CycleExecute) data;
                this.typeComboBox.setSelectedItem(this.cycleItem);
                typeComboBox_itemStateChanged();
                ExecuteFrequency frequency = cycleExecute.getFrequency();
                // Selecting the frequency item swaps the visible pane through
                // IntervalComboBoxItemListener, and that pane's setData then fills its widgets. A
                // frequency type outside 10 to 12 leaves the combo and all panes untouched.
                switch (frequency.getType()) {
                case 10:
                    this.intervalComboBox.setSelectedItem(this.dayItem);
                    this.dayPane.setData(frequency);
                    break;
                case 11:
                    this.intervalComboBox.setSelectedItem(this.weekItem);
                    this.weekPane.setData(frequency);
                    break;
                case 12:
                    this.intervalComboBox.setSelectedItem(this.monthItem);
                    this.monthPane.setData(frequency);
                    break;
                }
                ExecuteTime executeTime = cycleExecute.getExecuteTime();
                int interval = executeTime.getInterval();
                // An interval of zero or below means one run time per day. Example: interval -1
                // selects the single-time radio and loads its start time, while interval 15 with
                // unit 11 selects repeat mode with minutes and a count of 15.
                if (interval <= 0) {
                    this.onceRadioButton.setSelected(true);
                    this.onceTimeSpinner.setValue(executeTime.getStartTime());
                } else {
                    this.cycleRadioButton.setSelected(true);
                    int unit = executeTime.getIntervalUnit();
                    // Unit 11 maps to minutes and unit 10 to hours; any other unit leaves the
                    // combo on its current item.
                    if (unit == 11) {
                        this.cycleUnitComboBox.setSelectedItem(this.minuteItem);
                    } else if (unit == 10) {
                        this.cycleUnitComboBox.setSelectedItem(this.hourItem);
                    }
                    this.cycleSpinner.setValue(Integer.valueOf(interval));
                    this.cycleStartSpinner.setValue(executeTime.getStartTime());
                    this.cycleEndSpinner.setValue(executeTime.getEndTime());
                }
                // setSelected fired no action event, so the enabled state of the intra-day widgets
                // is applied explicitly. endDateRadioButtonChanged below does the same for the end
                // chooser.
                timeRadioButtonChanged();
                Date startDate = cycleExecute.getStartDate();
                this.startDateChooser.setDate(startDate);
                Date endDate = cycleExecute.getEndDate();
                // A null end date means the schedule is open-ended, and in that case the end
                // chooser keeps whatever date it held before.
                if (endDate != null) {
                    this.endDateRadioButton.setSelected(true);
                    this.endDateChooser.setDate(endDate);
                } else {
                    this.noEndDateRadioButton.setSelected(true);
                }
                endDateRadioButtonChanged();
            }
            // Set last because the programmatic changes above fire description listeners, and each
            // changeDescription call can rewrite this area. Setting it here leaves the entity's
            // stored description in place.
            this.descriptionTextArea.setText(data.getDescrption());
        }
    }

    /**
     * Returns true when nothing throws; each failure throws InvalidDataException with a localized
     * message and usually moves focus to the offending widget. The current frequency pane is
     * checked first, whatever type is selected. The boolean that pane returns is ignored, so only
     * its exception stops the check.
     */
    public boolean checkout() throws InvalidDataException {
        this.frequencyPane.getCureentPanel().checkout();

        Date startDate = this.startDateChooser.getDate();
        Date endDate = null;
        // The date range is checked only when an end date is chosen, and a positive comparison
        // rejects it. Example: a start on the 5th and an end on the 3rd fails. With no end date,
        // no comparison is made.
        if (this.endDateRadioButton.isSelected() &&
                DateUtil.compareByDay(startDate, this.endDateChooser.getDate()) > 0) {
            this.startDateChooser.requestFocusInWindow();
            throw new InvalidDataException(UniverLanguage.getString("ui.ExecuteStrategyView.exception.durationError"));
        }
        // In repeat mode the window start must not come after its end by DateUtil.compareByTime;
        // single-time mode skips this check.
        if (this.cycleRadioButton.isSelected() &&
                DateUtil.compareByTime((Date) this.cycleStartSpinner.getValue(),
                        (Date) this.cycleEndSpinner.getValue()) > 0) {
            this.cycleStartSpinner.requestFocusInWindow();
            throw new InvalidDataException(
                    UniverLanguage.getString("ui.ExecuteStrategyView.exception.cycleExecuteDateError"));
        }
        return true;
    }

    /**
     * Builds a new entity from the current widgets without validating them; changeDescription also
     * calls it on each edit. Returns null when the type combo holds no ListItem, when the
     * frequency pane yields no data, when neither time radio is selected in the recurring branch,
     * or when the type code is neither 10 nor 11.
     */
    public ExecuteStrategy getData() throws OscarException {
        ListItem item;
        CycleExecute cycleExecute;
        OnceExecute onceExecute;
        ExecuteStrategy data = null;
        Object value = this.typeComboBox.getSelectedItem();
        if (value != null && value instanceof ListItem) {
            // The item value is the Integer code the ListItem was built with, so this cast holds
            // for every entry of typeItems.
            int executeType = ((Integer) ((ListItem) value).getValue()).intValue();
            if (executeType == 10) {

                onceExecute = new OnceExecute();
                // A one-off run carries only its date; the frequency, intra-day and date range
                // widgets are ignored in this branch.
                onceExecute.setExecuteDate(this.onceExecuteDateChooser.getDate());
                data = onceExecute;
            } else if (executeType == 11) {

                cycleExecute = new CycleExecute();
                // The current pane is whichever DayPane, WeekPane or MonthPane updatePanel last
                // installed, and that pane's getData sets the frequency type 10, 11 or 12 itself.
                ExecuteFrequency intervalData = (ExecuteFrequency) this.frequencyPane.getCureentPanel().getData();
                if (intervalData == null) {
                    return null;
                }
                cycleExecute.setFrequency(intervalData);

                ExecuteTime executeTime = new ExecuteTime();
                // -1 marks single-time mode, and setData treats any interval of 0 or less the same
                // way. Only the start time is set here; the unit and end time are not.
                if (this.onceRadioButton.isSelected()) {
                    executeTime.setInterval(-1);
                    executeTime.setStartTime((Date) this.onceTimeSpinner.getValue());
                } else if (this.cycleRadioButton.isSelected()) {
                    // Example: a count of 30 with the minute item gives interval 30 and unit 11,
                    // and with the hour item it gives unit 10.
                    int inteval = ((Number) this.cycleSpinner.getValue()).intValue();
                    Date startTime = (Date) this.cycleStartSpinner.getValue();
                    Date endTime = (Date) this.cycleEndSpinner.getValue();
                    item = (ListItem) this.cycleUnitComboBox.getSelectedItem();
                    int unit = ((Integer) item.getValue()).intValue();

                    executeTime.setInterval(inteval);
                    executeTime.setIntervalUnit(unit);
                    executeTime.setStartTime((Date) this.cycleStartSpinner.getValue());
                    executeTime.setEndTime((Date) this.cycleEndSpinner.getValue());
                } else {
                    return null;
                }
                cycleExecute.setExecuteTime(executeTime);

                Date startDate = this.startDateChooser.getDate();
                Date endDate = this.endDateChooser.getDate();
                // The end chooser still holds a date when no-end is selected, so the radio
                // decides, not the chooser. No end date stores null, which setData reads back as
                // open-ended.
                if (this.noEndDateRadioButton.isSelected()) {
                    endDate = null;
                }
                cycleExecute.setStartDate(startDate);
                cycleExecute.setEndDate(endDate);

                data = cycleExecute;
            }
            if (data != null) {
                // The description comes from the read-only text area, so whatever setData or
                // changeDescription last wrote there goes into the entity.
                data.setDescrption(this.descriptionTextArea.getText());
            }
        }
        return data;
    }

    /**
     * Enables the widgets of the selected type, disables the other type's widgets, then refreshes
     * the description. The two groups share no widgets. Enabling the recurring group also
     * re-applies the radio rules, so only the chosen intra-day and end-date widgets stay active.
     */
    protected void typeComboBox_itemStateChanged() {
        Object value = this.typeComboBox.getSelectedItem();
        if (value != null && value instanceof ListItem) {
            int executeType = ((Integer) ((ListItem) value).getValue()).intValue();
            if (executeType == 10) {
                setOnceExecuteComponentEnabled(true);
                setCycleExecuteComponentEnabled(false);
            } else if (executeType == 11) {
                setCycleExecuteComponentEnabled(true);
                setOnceExecuteComponentEnabled(false);
            }
            changeDescription();
        }
    }

    /**
     * Switches the widgets that the one-off branch of getData reads.
     */
    private void setOnceExecuteComponentEnabled(boolean enabled) {
        this.onceExecuteSeparator.setEnabled(enabled);
        this.onceExecuteLabel.setEnabled(enabled);
        this.onceExecuteDateChooser.setEnabled(enabled);
    }

    /**
     * Switches every widget of a recurring run. Turning them all on would also enable widgets the
     * radios have switched off, so when enabling, the radio rules run again. Example: with
     * single-time and no-end selected, the repeat count, unit, window times and end chooser end up
     * disabled again.
     */
    private void setCycleExecuteComponentEnabled(boolean enabled) {
        this.frequencySeparator.setEnabled(enabled);
        this.intervalLabel.setEnabled(enabled);
        this.intervalComboBox.setEnabled(enabled);
        this.frequencyLabel.setEnabled(enabled);
        // FrequencyPane forwards this to whichever pane it currently shows.
        this.frequencyPane.setEnabled(enabled);
        this.intradaySeparator.setEnabled(enabled);
        this.onceRadioButton.setEnabled(enabled);
        this.timeLabel.setEnabled(enabled);
        this.onceTimeSpinner.setEnabled(enabled);
        this.cycleRadioButton.setEnabled(enabled);
        this.perLabel.setEnabled(enabled);
        this.cycleSpinner.setEnabled(enabled);
        this.cycleUnitComboBox.setEnabled(enabled);
        this.beginTimeLabel.setEnabled(enabled);
        this.endTimeLabel.setEnabled(enabled);
        this.cycleStartSpinner.setEnabled(enabled);
        this.cycleEndSpinner.setEnabled(enabled);
        this.durationSeparator.setEnabled(enabled);
        this.beginDateLabel.setEnabled(enabled);
        this.startDateChooser.setEnabled(enabled);
        this.endDateChooser.setEnabled(enabled);
        this.endDateRadioButton.setEnabled(enabled);
        this.noEndDateRadioButton.setEnabled(enabled);
        if (enabled) {
            timeRadioButtonChanged();
            endDateRadioButtonChanged();
        }
    }

    /**
     * Swaps FrequencyPane to the pane for the selected code (10 day, 11 week, 12 month). The
     * description refresh that follows reads the values of the new pane.
     */
    protected void intervalComboBox_itemStateChanged() {
        Object value = this.intervalComboBox.getSelectedItem();
        if (value != null && value instanceof ListItem) {
            int interval = ((Integer) ((ListItem) value).getValue()).intValue();
            this.frequencyPane.updatePanel(interval);
            changeDescription();
        }
    }

    /**
     * Enables the widgets of the selected intra-day mode and disables those of the other mode.
     * With neither radio selected, as inside initView before a default is chosen, nothing changes.
     */
    protected void timeRadioButtonChanged() {
        if (this.onceRadioButton.isSelected()) {
            setOnceComponentEnabled(true);
            setCycleComponentEnabled(false);
        } else if (this.cycleRadioButton.isSelected()) {
            setCycleComponentEnabled(true);
            setOnceComponentEnabled(false);
        }
    }

    private void setOnceComponentEnabled(boolean enabled) {
        this.timeLabel.setEnabled(enabled);
        this.onceTimeSpinner.setEnabled(enabled);
    }

    private void setCycleComponentEnabled(boolean enabled) {
        this.perLabel.setEnabled(enabled);
        this.cycleSpinner.setEnabled(enabled);
        this.cycleUnitComboBox.setEnabled(enabled);
        this.beginTimeLabel.setEnabled(enabled);
        this.cycleStartSpinner.setEnabled(enabled);
        this.endTimeLabel.setEnabled(enabled);
        this.cycleEndSpinner.setEnabled(enabled);
    }

    /**
     * The end chooser is editable only while an end date is chosen; with neither radio selected,
     * nothing changes.
     */
    private void endDateRadioButtonChanged() {
        if (this.endDateRadioButton.isSelected()) {
            this.endDateChooser.setEnabled(true);
        } else if (this.noEndDateRadioButton.isSelected()) {
            this.endDateChooser.setEnabled(false);
        }
    }

    /**
     * Rebuilds the entity and copies its description into the text area. An OscarException from
     * getData, a null entity or a null description leaves the text as it was. Every description
     * listener in this class and its panes ends here.
     */
    private void changeDescription() {
        String description;
        ExecuteStrategy executeStrategy = null;
        try {
            executeStrategy = getData();
        } catch (OscarException oscarException) {}
        if (executeStrategy != null &&
                (description = executeStrategy.getDescrption()) != null) {
            this.descriptionTextArea.setText(description);
        }
    }

    private void initUI() throws Exception {
        long currentTime = System.currentTimeMillis();
    }

    /**
     * Monthly frequency editor with a repeat count of months and a free-text day list. getData
     * writes type 12 with the raw day text as its data, and setData expects that same String back.
     * checkout requires a non-empty day text, and DayDocument limits what can be typed into it.
     */
    class MonthPane extends JPanel implements OscarView<ExecuteFrequency, ExecuteFrequency> {
        private MonthChangeListenerForDescription monthChangeListenerForDescription = new MonthChangeListenerForDescription();

        private JPanel optionPanel = new JPanel();

        private JPanel tipPanel = new JPanel();

        private JLabel everyLabel = new JLabel(UniverLanguage.getString("ui.ExecuteStrategyView.everyLabel"));

        private JLabel monthLabel = new JLabel(UniverLanguage.getString("ui.ExecuteStrategyView.monthLabel"));

        private JLabel dayLabel = new JLabel(UniverLanguage.getString("ui.ExecuteStrategyView.dayLabel"));

        private JSpinner intervalSpinner = new JSpinner();

        private JTextField dayTextField = new JTextField("1");

        private JLabel tipLabel_1 = new JLabel();

        private JLabel tipLabel_2 = new JLabel();

        /**
         * Errors while building are printed and swallowed, so a failed build still yields a pane.
         */
        public MonthPane() {
            try {
                jbInit();
                OemApplication.setComponentDefaultFontAll(this);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        /**
         * The options sit in a left-aligned FlowLayout (alignment 0 is FlowLayout.LEFT) in the
         * North region, and the two red hint labels sit in the Center region below them.
         */
        private void jbInit() throws Exception {
            setLayout(new BorderLayout());
            FlowLayout flowLayout = new FlowLayout();
            flowLayout.setAlignment(0);
            flowLayout.setVgap(0);
            this.optionPanel.setLayout(flowLayout);

            this.optionPanel.add(this.everyLabel);
            this.intervalSpinner.setModel(new SpinnerNumberModel(1, 1, 999999, 1));
            this.intervalSpinner.addChangeListener(this.monthChangeListenerForDescription);
            this.optionPanel.add(this.intervalSpinner);
            this.intervalSpinner.setPreferredSize(new Dimension(50, 25));

            this.optionPanel.add(this.monthLabel);

            this.dayTextField.setPreferredSize(new Dimension(80, 25));
            // The filtering document is installed before the listener is added, because a
            // DocumentListener belongs to one document and would be left behind if the document
            // were replaced afterwards.
            this.dayTextField.setDocument(new DayDocument());
            this.dayTextField.getDocument().addDocumentListener(new DayDocumentListener());
            this.optionPanel.add(this.dayTextField);
            this.optionPanel.add(this.dayLabel);
            add(this.optionPanel, "North");

            FlowLayout flowLayout_1 = new FlowLayout();
            flowLayout_1.setAlignment(0);
            this.tipPanel.setLayout(flowLayout_1);
            this.tipLabel_1.setText(UniverLanguage.getString("ui.ExecuteStrategyView.tipLabel_1"));
            this.tipLabel_1.setForeground(new Color(255, 0, 0));
            this.tipPanel.add(this.tipLabel_1);
            this.tipLabel_2.setText(UniverLanguage.getString("ui.ExecuteStrategyView.tipLabel_2"));
            this.tipLabel_2.setForeground(new Color(255, 0, 0));
            this.tipPanel.add(this.tipLabel_2);
            add(this.tipPanel, "Center");
        }

        /**
         * The frequency data must be the day text as a String, the form getData produces; null
         * data does nothing.
         */
        public void setData(ExecuteFrequency data) {
            if (data != null) {
                int interval = data.getInterval();
                String day = (String) data.getData();
                this.intervalSpinner.setValue(Integer.valueOf(interval));
                this.dayTextField.setText(day);
            }
        }

        /**
         * Parses the spinner value through its text form, and the interval stays 0 if parsing
         * fails. The day text goes out unchanged and may be empty, since only checkout rejects an
         * empty one.
         */
        public ExecuteFrequency getData() {
            ExecuteFrequency data = new ExecuteFrequency();

            int interval = 0;
            String day = this.dayTextField.getText();
            try {
                interval = Integer.parseInt(this.intervalSpinner.getValue().toString());
            } catch (NumberFormatException numberFormatException) {}

            data.setType(12);
            data.setInterval(interval);
            data.setData(day);
            return data;
        }

        /**
         * Forwards the flag to every child, since disabling a Swing container does not by itself
         * disable its children.
         */
        @Override
        public void setEnabled(boolean b) {
            super.setEnabled(b);
            this.everyLabel.setEnabled(b);
            this.monthLabel.setEnabled(b);
            this.dayLabel.setEnabled(b);
            this.intervalSpinner.setEnabled(b);
            this.dayTextField.setEnabled(b);
            this.tipLabel_1.setEnabled(b);
            this.tipLabel_2.setEnabled(b);
        }

        /**
         * Requires a parseable count and a non-empty day text. The text is not parsed further, so
         * "31", "1,15" and "1-5" all pass.
         */
        public boolean checkout() throws InvalidDataException {
            int interval = 0;
            String day = this.dayTextField.getText();
            try {
                interval = Integer.parseInt(this.intervalSpinner.getValue().toString());
            } catch (NumberFormatException e) {
                this.intervalSpinner.requestFocusInWindow();
                throw new InvalidDataException(UniverLanguage.getString("ui.ExecuteStrategyView.exception.interval"));
            }

            if (day == null || day.length() <= 0) {
                this.dayTextField.requestFocusInWindow();
                throw new InvalidDataException(UniverLanguage.getString("ui.ExecuteStrategyView.exception.selectDay"));
            }
            return true;
        }

        /**
         * Refreshes the description whenever the day text changes.
         */
        class DayDocumentListener implements DocumentListener {
            public void changedUpdate(DocumentEvent event) {
                ExecuteStrategyView.this.changeDescription();
            }

            public void insertUpdate(DocumentEvent event) {
                ExecuteStrategyView.this.changeDescription();
            }

            /**
             * Deleting text refreshes the description only while some text remains; clearing the
             * field entirely leaves the last description in place.
             */
            public void removeUpdate(DocumentEvent event) {
                String text = ExecuteStrategyView.MonthPane.this.dayTextField.getText();
                if (text == null || text.length() <= 0)
                    return;
                ExecuteStrategyView.this.changeDescription();
            }
        }

        // Accepts only digits, commas and hyphens; otherwise the whole insertion is dropped.
        class DayDocument extends PlainDocument {
            @Override
            public void insertString(int offs, String str, AttributeSet a) throws BadLocationException {
                char[] strChars = str.toCharArray();
                // Example: a paste of "1,15" goes in whole, while "1;15" is dropped whole rather
                // than trimmed. Only the character set is tested, so "40" or "5-" is accepted as
                // typed.
                for (char c : strChars) {
                    if ((c < '0' || c > '9') && c != ',' && c != '-')
                        return;
                }
                super.insertString(offs, str, a);
            }
        }

        /**
         * Refreshes the description when the month count spinner changes.
         */
        class MonthChangeListenerForDescription implements ChangeListener {
            public void stateChanged(ChangeEvent arg0) {
                ExecuteStrategyView.this.changeDescription();
            }
        }
    }

    /**
     * Weekly frequency editor with a repeat count of weeks and one checkbox per weekday. Day keys
     * are the seven names given in initWeekMap; getData emits the checked keys Monday first, and
     * setData checks the boxes for the keys it is given. checkout requires at least one day, and
     * Monday starts checked.
     */
    class WeekPane extends JPanel implements OscarView<ExecuteFrequency, ExecuteFrequency> {
        private WeekChangeListenerForDescription weekChangeListenerForDescription = new WeekChangeListenerForDescription();

        private WeekActionListenerForDescription weekActionListenerForDescription = new WeekActionListenerForDescription();

        private JPanel centerPanel = new JPanel();

        private JPanel northPanel = new JPanel();

        private JLabel everyLabel = new JLabel();

        private JSpinner intervalSpinner = new JSpinner(new SpinnerNumberModel(1, 1, 999999, 1));

        private JLabel everyWeekLabel = new JLabel();

        private JCheckBox monCheckBox = new JCheckBox();

        private JCheckBox tuesCheckBox = new JCheckBox();

        private JCheckBox wedCheckBox = new JCheckBox();

        private JCheckBox thursCheckBox = new JCheckBox();

        private JCheckBox fridayCheckBox = new JCheckBox();

        private JCheckBox satCheckBox = new JCheckBox();

        private JCheckBox sunCheckBox = new JCheckBox();

        /**
         * Links each day key to its checkbox. setData resolves incoming keys through it, and
         * getWeeks writes the same key strings, so the two must stay in step.
         */
        private MatchMap weekMap = new MatchMap();

        public WeekPane() {
            initWeekMap();
            try {
                jbInit();
                OemApplication.setComponentDefaultFontAll(this);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        private void initWeekMap() {
            this.weekMap.put("monday", this.monCheckBox);
            this.weekMap.put("tuesday", this.tuesCheckBox);
            this.weekMap.put("wednesday", this.wedCheckBox);
            this.weekMap.put("thursday", this.thursCheckBox);
            this.weekMap.put("friday", this.fridayCheckBox);
            this.weekMap.put("saturday", this.satCheckBox);
            this.weekMap.put("sunday", this.sunCheckBox);
        }

        private void jbInit() throws Exception {
            setLayout(new BorderLayout());
            add(this.northPanel, "North");
            FlowLayout flowLayout = new FlowLayout();
            flowLayout.setAlignment(0);
            flowLayout.setVgap(0);
            this.northPanel.setLayout(flowLayout);
            this.northPanel.add(this.everyLabel);
            this.everyLabel.setText(UniverLanguage.getString("ui.ExecuteStrategyView.everyLabel"));
            this.northPanel.add(this.intervalSpinner);
            this.intervalSpinner.addChangeListener(this.weekChangeListenerForDescription);
            this.intervalSpinner.setPreferredSize(new Dimension(50, 25));
            this.northPanel.add(this.everyWeekLabel);
            this.everyWeekLabel.setText(UniverLanguage.getString("ui.ExecuteStrategyView.everyWeekLabel"));
            add(this.centerPanel, "Center");
            FlowLayout flowLayout_1 = new FlowLayout();
            flowLayout_1.setAlignment(0);
            flowLayout_1.setVgap(0);
            this.centerPanel.setLayout(flowLayout_1);
            this.centerPanel.add(this.monCheckBox);
            this.monCheckBox.setText(UniverLanguage.getString("ui.ExecuteStrategyView.monCheckBox"));
            this.monCheckBox.setSelected(true);
            this.monCheckBox.addActionListener(this.weekActionListenerForDescription);
            this.centerPanel.add(this.tuesCheckBox);
            this.tuesCheckBox.setText(UniverLanguage.getString("ui.ExecuteStrategyView.tuesCheckBox"));
            this.tuesCheckBox.addActionListener(this.weekActionListenerForDescription);
            this.centerPanel.add(this.wedCheckBox);
            this.wedCheckBox.setText(UniverLanguage.getString("ui.ExecuteStrategyView.wedCheckBox"));
            this.wedCheckBox.addActionListener(this.weekActionListenerForDescription);
            this.centerPanel.add(this.thursCheckBox);
            this.thursCheckBox.setText(UniverLanguage.getString("ui.ExecuteStrategyView.thursCheckBox"));
            this.thursCheckBox.addActionListener(this.weekActionListenerForDescription);
            this.centerPanel.add(this.fridayCheckBox);
            this.fridayCheckBox.setText(UniverLanguage.getString("ui.ExecuteStrategyView.fridayCheckBox"));
            this.fridayCheckBox.addActionListener(this.weekActionListenerForDescription);
            this.centerPanel.add(this.satCheckBox);
            this.satCheckBox.setText(UniverLanguage.getString("ui.ExecuteStrategyView.satCheckBox"));
            this.satCheckBox.addActionListener(this.weekActionListenerForDescription);
            this.centerPanel.add(this.sunCheckBox);
            this.sunCheckBox.setText(UniverLanguage.getString("ui.ExecuteStrategyView.sunCheckBox"));
            this.sunCheckBox.addActionListener(this.weekActionListenerForDescription);
        }

        /**
         * Clears all seven boxes before checking the listed ones, so a day absent from the data
         * ends up unchecked. Each key is expected to be one of the names in weekMap. setSelected
         * fires no action event, so these changes do not refresh the description.
         */
        public void setData(ExecuteFrequency data) {
            if (data != null) {
                int interval = data.getInterval();
                List<String> keyList = (List<String>) data.getData();
                this.intervalSpinner.setValue(Integer.valueOf(interval));
                for (JCheckBox box : new JCheckBox[] { this.monCheckBox, this.tuesCheckBox, this.wedCheckBox,
                        this.thursCheckBox, this.fridayCheckBox, this.satCheckBox, this.sunCheckBox })
                    box.setSelected(false);
                for (String key : keyList) {
                    JCheckBox checkBox = (JCheckBox) this.weekMap.getRightKey(key);
                    checkBox.setSelected(true);
                }
                updateUI();
            }
        }

        /**
         * Example: Monday and Friday checked with a count of 2 gives type 11, interval 2 and data
         * [monday, friday].
         */
        public ExecuteFrequency getData() {
            ExecuteFrequency data = new ExecuteFrequency();

            int interval = 0;
            List weeks = getWeeks();
            try {
                interval = Integer.parseInt(this.intervalSpinner.getValue().toString());
            } catch (NumberFormatException numberFormatException) {}

            data.setType(11);
            data.setInterval(interval);
            data.setData(weeks);
            return data;
        }

        /**
         * Returns a new list of checked day keys in fixed Monday-to-Sunday order, whatever order
         * they were checked in; the list is empty when no day is checked.
         */
        private List getWeeks() {
            List keyList = new ArrayList();
            if (this.monCheckBox.isSelected())
                keyList.add("monday");
            if (this.tuesCheckBox.isSelected())
                keyList.add("tuesday");
            if (this.wedCheckBox.isSelected())
                keyList.add("wednesday");
            if (this.thursCheckBox.isSelected())
                keyList.add("thursday");
            if (this.fridayCheckBox.isSelected())
                keyList.add("friday");
            if (this.satCheckBox.isSelected())
                keyList.add("saturday");
            if (this.sunCheckBox.isSelected())
                keyList.add("sunday");
            return keyList;
        }

        @Override
        public void setEnabled(boolean b) {
            super.setEnabled(b);
            this.everyLabel.setEnabled(b);
            this.intervalSpinner.setEnabled(b);
            this.everyWeekLabel.setEnabled(b);
            this.monCheckBox.setEnabled(b);
            this.tuesCheckBox.setEnabled(b);
            this.wedCheckBox.setEnabled(b);
            this.thursCheckBox.setEnabled(b);
            this.fridayCheckBox.setEnabled(b);
            this.satCheckBox.setEnabled(b);
            this.sunCheckBox.setEnabled(b);
        }

        /**
         * Requires a parseable count and at least one checked day. The empty-week error moves
         * focus nowhere, unlike the count error.
         */
        public boolean checkout() throws InvalidDataException {
            int interval = 0;
            try {
                interval = Integer.parseInt(this.intervalSpinner.getValue().toString());
            } catch (NumberFormatException e) {
                this.intervalSpinner.requestFocusInWindow();
                throw new InvalidDataException(UniverLanguage.getString("ui.ExecuteStrategyView.exception.interval"));
            }

            List weeks = getWeeks();
            if (weeks.size() <= 0) {
                throw new InvalidDataException(UniverLanguage.getString("ui.ExecuteStrategyView.exception.selectWeek"));
            }
            return true;
        }

        /**
         * The checkboxes send action events, which fire on user clicks but not on setSelected
         * calls.
         */
        private class WeekActionListenerForDescription implements ActionListener {
            public void actionPerformed(ActionEvent e) {
                ExecuteStrategyView.this.changeDescription();
            }
        }

        class WeekChangeListenerForDescription implements ChangeListener {
            public void stateChanged(ChangeEvent arg0) {
                ExecuteStrategyView.this.changeDescription();
            }
        }
    }

    /**
     * Daily frequency editor holding only a repeat count in days. getData writes type 10 with the
     * count and no data payload, and checkout only needs the count to parse.
     */
    class DayPane extends JPanel implements OscarView<ExecuteFrequency, ExecuteFrequency> {
        private DayChangeListenerForDescription dayChangeListenerForDescription = new DayChangeListenerForDescription();

        private JLabel everyLabel = new JLabel(UniverLanguage.getString("ui.ExecuteStrategyView.everyLabel"));

        private JLabel everyDayLabel = new JLabel(UniverLanguage.getString("ui.ExecuteStrategyView.everyDayLabel"));

        private JSpinner intervalSpinner = new JSpinner(new SpinnerNumberModel(1, 1, 999999, 1));

        public DayPane() {
            try {
                jbInit();
                OemApplication.setComponentDefaultFontAll(this);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        private void jbInit() throws Exception {
            FlowLayout flowLayout = new FlowLayout();
            flowLayout.setAlignment(0);
            flowLayout.setVgap(0);
            setLayout(flowLayout);
            add(this.everyLabel);
            this.intervalSpinner.setPreferredSize(new Dimension(50, 25));
            this.intervalSpinner.addChangeListener(this.dayChangeListenerForDescription);
            add(this.intervalSpinner);
            add(this.everyDayLabel);
        }

        /**
         * Only the interval is read; the frequency's data payload is ignored.
         */
        public void setData(ExecuteFrequency data) {
            if (data != null) {
                int interval = data.getInterval();
                this.intervalSpinner.setValue(Integer.valueOf(interval));
            }
        }

        /**
         * Example: a spinner value of 3 gives type 10 and interval 3, with the data field left
         * unset.
         */
        public ExecuteFrequency getData() {
            ExecuteFrequency data = new ExecuteFrequency();
            int interval = 0;
            try {
                interval = Integer.parseInt(this.intervalSpinner.getValue().toString());
            } catch (NumberFormatException numberFormatException) {}

            data.setType(10);
            data.setInterval(interval);
            return data;
        }

        @Override
        public void setEnabled(boolean b) {
            super.setEnabled(b);
            this.everyLabel.setEnabled(b);
            this.everyDayLabel.setEnabled(b);
            this.intervalSpinner.setEnabled(b);
        }

        public boolean checkout() throws InvalidDataException {
            int interval = 0;
            try {
                interval = Integer.parseInt(this.intervalSpinner.getValue().toString());
            } catch (NumberFormatException e) {
                this.intervalSpinner.requestFocusInWindow();
                throw new InvalidDataException(UniverLanguage.getString("ui.ExecuteStrategyView.exception.interval"));
            }
            return false;
        }

        class DayChangeListenerForDescription implements ChangeListener {
            public void stateChanged(ChangeEvent arg0) {
                ExecuteStrategyView.this.changeDescription();
            }
        }
    }

    /**
     * Holds one frequency pane at a time in its Center region and hands it to checkout and
     * getData. currentPanel starts as dayPane, but nothing is displayed until updatePanel runs.
     */
    private class FrequencyPane extends JPanel {
        private JPanel currentPanel = (JPanel) ExecuteStrategyView.this.dayPane;

        public FrequencyPane() {
            setLayout(new BorderLayout());
        }

        /**
         * Picks the pane for a frequency code: 10 day, 11 week, 12 month, and any other code
         * installs a blank panel. The old pane is removed and the new one added, then invalidate
         * and updateUI refresh the layout and look.
         */
        public void updatePanel(int interval) {
            switch (interval) {
            case 10:
                this.currentPanel = (JPanel) ExecuteStrategyView.this.dayPane;
                break;
            case 11:
                this.currentPanel = (JPanel) ExecuteStrategyView.this.weekPane;
                break;
            case 12:
                this.currentPanel = (JPanel) ExecuteStrategyView.this.monthPane;
                break;
            default:
                this.currentPanel = new JPanel();
                break;
            }
            super.removeAll();
            add(this.currentPanel, "Center");
            super.invalidate();
            updateUI();
        }

        /**
         * The panes installed for codes 10 to 12 all implement OscarView, so the cast holds for
         * them.
         */
        public OscarView getCureentPanel() {
            return (OscarView) this.currentPanel;
        }

        /**
         * Forwards the flag to the pane on show, whose own setEnabled passes it to each child
         * widget.
         */
        @Override
        public void setEnabled(boolean enabled) {
            super.setEnabled(enabled);
            this.currentPanel.setEnabled(enabled);
        }
    }

    /**
     * Refreshes the description when a component loses focus; gaining focus does nothing.
     */
    class FocusListenerForDescription implements FocusListener {
        public void focusGained(FocusEvent e) {}

        public void focusLost(FocusEvent e) {
            ExecuteStrategyView.this.changeDescription();
        }
    }

    class ActionListenerForDescription implements ActionListener {
        public void actionPerformed(ActionEvent e) {
            ExecuteStrategyView.this.changeDescription();
        }
    }

    /**
     * getStateChange() value 1 is ItemEvent.SELECTED. The DESELECTED event a combo also sends for
     * the old item is ignored, so each change refreshes the description once.
     */
    class ItemListenerForDescription implements ItemListener {
        public void itemStateChanged(ItemEvent e) {
            if (e.getStateChange() == 1) {
                ExecuteStrategyView.this.changeDescription();
            }
        }
    }

    class ChangeListenerForDescription implements ChangeListener {
        public void stateChanged(ChangeEvent arg0) {
            ExecuteStrategyView.this.changeDescription();
        }
    }

    /**
     * Acts only on the SELECTED event (value 1), so switching type applies the enabled state once
     * per change.
     */
    private class TypeComboBoxItemListener implements ItemListener {
        public void itemStateChanged(ItemEvent e) {
            if (e.getStateChange() == 1) {
                ExecuteStrategyView.this.typeComboBox_itemStateChanged();
            }
        }
    }

    /**
     * Both end-date radios use the same logic, because endDateRadioButtonChanged reads which radio
     * is selected rather than the event source.
     */
    private class NoEndDateRadioButtonActionListener implements ActionListener {
        public void actionPerformed(ActionEvent e) {
            ExecuteStrategyView.this.endDateRadioButtonChanged();
        }
    }

    private class EndDateRadioButtonActionListener implements ActionListener {
        public void actionPerformed(ActionEvent e) {
            ExecuteStrategyView.this.endDateRadioButtonChanged();
        }
    }

    /**
     * Both intra-day radios call timeRadioButtonChanged, which reads the current selection rather
     * than the event source.
     */
    private class CycleRadioButtonActionListener implements ActionListener {
        public void actionPerformed(ActionEvent e) {
            ExecuteStrategyView.this.timeRadioButtonChanged();
        }
    }

    private class OneRadioButtonActionListener implements ActionListener {
        public void actionPerformed(ActionEvent e) {
            ExecuteStrategyView.this.timeRadioButtonChanged();
        }
    }

    /**
     * Only the SELECTED event swaps the pane, so each frequency change swaps it once.
     */
    private class IntervalComboBoxItemListener implements ItemListener {
        public void itemStateChanged(ItemEvent e) {
            if (e.getStateChange() == 1)
                ExecuteStrategyView.this.intervalComboBox_itemStateChanged();
        }
    }
}
