package com.braberia.siso.examples;

import com.braberia.siso.sec.custom.api.tib.SECCustomAPITIB;
import com.braberia.siso.sec.custom.api.tib.SECCustomAPITIBBBVA;
import com.braberia.siso.sec.custom.api.tib.SECCustomAPITIBResult;
import com.braberia.siso.sec.custom.api.tib.SECCustomAPITIBWorker;

import java.lang.reflect.Method;

/**
 * Creates a TIB worker (a BBVA one with -bbva) against host and port, runs the named flow of
 * SECCustomAPITIB with the arguments that follow, which take the place of the flow's parameters
 * after the worker, and prints every field of the result.
 * Arguments: [-bbva] host port flow arg...
 */
public class TIBExample {

	public static void main(String[] args) throws Exception {
		boolean bbva = args[0].equals("-bbva");
		int a = bbva ? 1 : 0;
		SECCustomAPITIBWorker worker = bbva ? SECCustomAPITIBBBVA.createWorker(args[a], args[a + 1], 10)
				: SECCustomAPITIB.createWorker(args[a], args[a + 1], 10);
		for (Method method : SECCustomAPITIB.class.getMethods()) {
			if (method.getName().equals(args[a + 2])) {
				Class<?>[] types = method.getParameterTypes();
				Object[] values = new Object[types.length];
				values[0] = worker;
				for (int i = 1; i < types.length; i++) {
					String arg = args[a + 2 + i];
					values[i] = types[i] == int.class ? Integer.valueOf(arg) : arg;
				}
				SECCustomAPITIBResult r = (SECCustomAPITIBResult) method.invoke(null, values);
				System.out.println("resultado: " + r.getResultado());
				System.out.println("codigoRespuesta: " + r.getCodigoRespuesta());
				System.out.println("longitudData: " + r.getLongitudData());
				System.out.println("data: " + r.getData());
				System.out.println("longitudDataCifrada: " + r.getLongitudDataCifrada());
				System.out.println("dataCifrada: " + r.getDataCifrada());
				System.out.println("longitudFirma: " + r.getLongitudFirma());
				System.out.println("firma: " + r.getFirma());
				System.out.println("longitudClaveKSIMKpubER: " + r.getLongitudClaveKSIMKpubER());
				System.out.println("claveKSIMKpubER: " + r.getClaveKSIMKpubER());
				System.out.println("longitudClaveSignOnKLoc: " + r.getLongitudClaveSignOnKLoc());
				System.out.println("claveSignOnKLoc: " + r.getClaveSignOnKLoc());
				System.out.println("longitudClaveSignOnKSIM: " + r.getLongitudClaveSignOnKSIM());
				System.out.println("claveSignOnKSIM: " + r.getClaveSignOnKSIM());
			}
		}
	}
}
