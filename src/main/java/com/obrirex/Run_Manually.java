package com.obrirex;

import com.obrirex.libs.StringUtils;

/*Class is used to check behaviour of some code */
public class Run_Manually {

	  public static void main(String args[]){
	   // Plain Java entry point for trying helpers by hand; output goes only to standard output.
	   System.out.println(StringUtils.after(",", "Jazz, Workss World"));
	  }
}
