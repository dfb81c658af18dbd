/*
 * Groups recommended items under a class id and name. The constructor keeps the list it is given
 * rather than copying it.
 */
package com.ixletia.eslite.Recommand;

import java.util.ArrayList;

public class RecommandClass {

	
	public RecommandClass(String classID, String className, ArrayList<Recommand> RecAL){
		this.classID = classID;
		this.className = className;
		this.RecAL = RecAL;
		
	}
	
	public String classID;
	public String className;
	
	public ArrayList<Recommand> RecAL;
}
