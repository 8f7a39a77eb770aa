/*
 * Describes a struct type by its member declaration lines and turns them into units on demand.
 * getPrototype parses each line once with a ProcessKernel and caches the resulting variable units
 * as a template; createMember builds a new set of units with the same types, shapes and names for
 * every struct value. getStruct specializes a generic struct by substituting its type parameters
 * into the text, caching one ProcessStruct per argument list.
 */
package fenrolio.process.object;

import java.util.HashMap;

import fenrolio.process.ProcessEngine;
import fenrolio.process.ProcessProgram;
import fenrolio.process.kernel.ProcessKernel;
import fenrolio.process.unit.ProcessUnit;

/**
 * 構造体の定義です。メンバは宣言文の並びで保持し、型パラメータ（struct Box&lt;T&gt;）は
 * getStruct(generics) で型を当てはめた定義を作ります。
 */
public class ProcessStruct {
	private String type;
	private String[] typeParameter;
	private String[] memberLine;
	private ProcessProgram program;
	private ProcessUnit[] prototype;
	private HashMap<String, ProcessStruct> specialized = new HashMap<String, ProcessStruct>();
	/**
	 * Starts public (1), and getStruct copies the value to each specialization.
	 */
	private int accessPermission = 1;

	/**
	 * @param memberLine メンバの宣言文（行番号の印つき）
	 */
	public ProcessStruct(String type, String[] typeParameter, String[] memberLine, ProcessProgram program) {
		this.type = type;
		this.typeParameter = typeParameter == null ? new String[0] : typeParameter;
		this.memberLine = memberLine;
		this.program = program;
	}

	public String getType() {
		return type;
	}

	/**
	 * 公開なら 1、private なら 0 です。
	 */
	public int getAccessPermission() {
		return accessPermission;
	}

	public void setAccessPermission(int accessPermission) {
		this.accessPermission = accessPermission;
	}

	/**
	 * 型パラメータに型を当てはめた定義を返します。generics が無いか、型パラメータを持たない場合は自身です。
	 */
	public ProcessStruct getStruct(String[] generics) {
		if (generics == null || typeParameter.length == 0) {
			return this;
		}
		// The joined arguments, e.g. "int,string", form both the cache key and part of the
		// specialized name.
		String key = String.join(",", generics);
		ProcessStruct s = specialized.get(key);
		if (s == null) {
			String[] line = new String[memberLine.length];
			for (int i = 0; i < line.length; i++) {
				line[i] = memberLine[i];
				for (int j = 0; j < typeParameter.length && j < generics.length; j++) {
					// Substitutes whole words only, e.g. parameter T with generics {"int"} turns
					// "T value" into "int value" but leaves "Tvalue" unchanged.
					line[i] = line[i].replaceAll("\\b" + typeParameter[j] + "\\b", generics[j]);
				}
			}
			// The name, e.g. "Box<int,string>", has the whitespace-free form that parseDeclaration
			// produces for a generic type.
			s = new ProcessStruct(type + "<" + key + ">", null, line, program);
			s.accessPermission = accessPermission;
			specialized.put(key, s);
		}
		return s;
	}

	/**
	 * メンバの型と形状の見本を、宣言文から一度だけ作ります。
	 */
	public ProcessUnit[] getPrototype(ProcessEngine engine) {
		if (prototype == null) {
			java.util.ArrayList<ProcessUnit> list = new java.util.ArrayList<ProcessUnit>();
			for (int i = 0; i < memberLine.length; i++) {
				ProcessKernel k = new ProcessKernel(memberLine[i], i, 0, engine, program);
				if (k.getKernelType() == ProcessKernel.VARIABLE_TYPE) {
					list.add(k.getVariableProcessUnit());
				} else if (k.getKernelType() != ProcessKernel.NOTHING_TYPE) {
					k.error("構造体「" + type + "」のメンバ宣言を解釈できません: " + k.getCode());
				}
			}
			prototype = list.toArray(new ProcessUnit[list.size()]);
		}
		return prototype;
	}

	/**
	 * 新しい構造体値のメンバユニットを作ります。
	 */
	public ProcessUnit[] createMember(ProcessEngine engine) {
		ProcessUnit[] p = getPrototype(engine);
		ProcessUnit[] m = new ProcessUnit[p.length];
		for (int i = 0; i < p.length; i++) {
			// Array members keep the template's length and struct members keep their struct, so
			// the new units match the template's types and shapes while holding their own values.
			m[i] = ProcessUnit.create(p[i].getValueType(), p[i].arrayType ? p[i].length : null, p[i].getStruct(), engine);
			m[i].setName(p[i].getName());
			m[i].setID(p[i].getName());
		}
		return m;
	}
}
