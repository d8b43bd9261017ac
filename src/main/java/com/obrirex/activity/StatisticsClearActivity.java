/*
 * Settings screen with four buttons, each opening a confirmation dialog through AMGUtils to clear
 * stored statistics or marks. Nothing is cleared in this class. The dialog helpers receive this
 * activity plus title, message, cancel and confirm string resources, and any clearing happens
 * inside them.
 */
package com.obrirex.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.obrirex.R;
import com.obrirex.util.AMGUtils;

public class StatisticsClearActivity extends Activity {

	private StatisticsClearActivity statisticsClearActivity;
	
	private Button clearLearningStatsB, clearTestStatsB, clearAllStatsB, clearAllMarksB;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.statistics_clear_screen);
		statisticsClearActivity = this;
		
		clearLearningStatsB = (Button) findViewById(R.id.clear_learning_stats_button);
		clearTestStatsB = (Button) findViewById(R.id.clear_test_stats_button);
		clearAllStatsB = (Button) findViewById(R.id.clear_all_stats_button);
		clearAllMarksB = (Button) findViewById(R.id.clear_all_marks);
		
		clearLearningStatsB.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// All three statistics buttons pass the same four string resources and differ only
				// in the last argument: "PRAC" here, "TEST" for test stats, and an empty string
				// for all stats.
				AMGUtils.showStatsClearDialog(statisticsClearActivity, R.string.view_alert_clearStatisticsTitle, R.string.view_alert_confirmClearStatistics, R.string.view_alert_canceltitle, R.string.view_alert_confirmClear, "PRAC");
			}
		});
		
		clearTestStatsB.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				AMGUtils.showStatsClearDialog(statisticsClearActivity, R.string.view_alert_clearStatisticsTitle, R.string.view_alert_confirmClearStatistics, R.string.view_alert_canceltitle, R.string.view_alert_confirmClear, "TEST");
			}
		});
		
		clearAllStatsB.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				AMGUtils.showStatsClearDialog(statisticsClearActivity, R.string.view_alert_clearStatisticsTitle, R.string.view_alert_confirmClearStatistics, R.string.view_alert_canceltitle, R.string.view_alert_confirmClear, "");
			}
		});
		
		clearAllMarksB.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The marks dialog uses its own title and message resources but shares the cancel
				// and confirm labels with the statistics dialogs.
				AMGUtils.showClearAllMarksDialog(statisticsClearActivity, R.string.view_clearStatistics_clearAllMarks, R.string.view_alert_confirmClearAllMarks, R.string.view_alert_canceltitle, R.string.view_alert_confirmClear, "");
			}
		});
	}
	
}
