/*
 * Base list adapter for question screens that holds the activity, the current question, the
 * question list and an exam id for subclasses. getItem, getItemId and getView return only null, 0
 * and null here. The row count comes from the list that the constructor stores, which may have
 * been filtered.
 */
package com.obrirex.adapters;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.obrirex.vo.QuestionVO;

import java.util.ArrayList;
import java.util.List;

public class BaseQuestionRenderAdapter extends BaseAdapter
{
   protected final static int SE_QUESTION = 0;

   protected Activity activity;
   protected QuestionVO questionVO;
   protected List<QuestionVO> questionVOList;
   
   protected Integer examId;

   public BaseQuestionRenderAdapter(Activity activity, QuestionVO questionVO, List<QuestionVO> questionVOList, Integer examId)
   {
      this.activity = activity;
      this.questionVO = questionVO;

      // Unplayed video questions show only the first of their "M" entries
      if((questionVO.getVideoplaycount() == 0) && (questionVO.getIsVideoQuestion()))
      {
         this.questionVOList = getQuestionList(questionVOList);
      }
      else
      {
         this.questionVOList = questionVOList; 
      }
      
      this.examId = examId;
   }

   @Override
   public int getCount()
   {
      // This counts the list stored by the constructor, so for an unplayed video question it
      // counts the filtered list, not the one passed in.
      return questionVOList.size();
   }

   @Override
   public Object getItem(int position)
   {
      return null;
   }
   
   @Override
   public long getItemId(int position)
   {
      return 0;
   }

   @Override
   public View getView(int position, View view, ViewGroup parent)
   {
      return null;
   }
   
   /**
    * Returns a new list in the original order that keeps every entry whose etyp does not start
    * with "M" and only the first entry that does. For example, etyp values M1, T, M2, M3 give M1,
    * T. A null etyp throws NullPointerException.
    */
   private List<QuestionVO> getQuestionList(List<QuestionVO> tempQuestionvoList)
   {
	   List<QuestionVO> questiontList = new ArrayList<QuestionVO>();
	   int optionCount = 0;
	   for (QuestionVO questionVO : tempQuestionvoList) 
	   {
		   if ( questionVO.getEtyp().matches("M.*" )) 
		   {
			   if(optionCount == 0)
			   {
				   questiontList.add(questionVO);
			   }
			   // Only the zero check uses optionCount, so counting past one just keeps later "M"
			   // entries out of the result.
			   optionCount = optionCount + 1;
		   }
		   else
		   {
			   questiontList.add(questionVO);
		   }
	   }
		return questiontList;
   }
}
