/*
 * Runs a row-level value assertion. All preconditions are evaluated against the row's variables,
 * and only if every one holds is the test evaluated; a false test throws TableCheckException. The
 * error text is the assertion name plus the chosen message, or a localized default formatted with
 * the name when there is no message.
 */
package ru.dalvibex.xbrlcsvvalidator.model.csv;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ru.dalvibex.xbrlcsvvalidator.model.exception.TableCheckException;
import ru.dalvibex.xbrlcsvvalidator.model.report.Table;
import ru.dalvibex.xbrlcsvvalidator.service.expression.xpath2.ExpressionEvaluator;
import ru.dalvibex.xbrlcsvvalidator.service.expression.xpath2.ExpressionVariable;
import ru.dalvibex.xbrlcsvvalidator.service.logger.LoggerService;
import ru.dalvibex.xbrlcsvvalidator.service.taxonomyreader.reader.model.formula.Message;
import ru.dalvibex.xbrlcsvvalidator.service.taxonomyreader.reader.model.formula.ValueAssertion;

/**
 * Проверяет тест для строки в value assertion
 * 
 *
 */
public class ValueAssertionCheck extends AssertionCheck implements CsvLineCheckStrategy {
	
	private String testExpr;
	/**
	 * Chosen at construction: the first message with the XBRL message role, otherwise the first
	 * message in the list, otherwise null.
	 */
	private Message message;

	public ValueAssertionCheck(ValueAssertion valueAssertion, Table table, ExpressionEvaluator expressionEvaluator,
			LoggerService loggerService) {
		super(valueAssertion, table, expressionEvaluator, loggerService);
		
		this.testExpr = valueAssertion.getTest();
		List<Message> messages = valueAssertion.getMessages();
		for (Message m : valueAssertion.getMessages()) {
			// Each message's role must be non-null, since equals is called on it.
			if (m.getRole().equals("http://www.xbrl.org/2010/role/message")) {
				this.message = m;
				break;
			}
		}
		if (this.message == null && messages.size() > 0) {
			this.message = messages.get(0);
		}
	}
	
	@Override
	public void check(Table table, long rowNumber, String[] fields) {
		boolean preconditionSatisfied = true;
		if (this.preconditions.size() > 0) {
			for (String test : this.preconditions) {
				// All preconditions run even after one fails, and a single false result skips the
				// test for this row.
				Map<String, ExpressionVariable> listVars = getVars4Expression(test, new HashMap<String, ExpressionVariable>(), table, fields, new ArrayList<>());
				boolean res = evaluateExpression(test, new ArrayList<ExpressionVariable>(listVars.values()));
				if (res == false) {
					preconditionSatisfied = false;
				}
			}
		}
		if (preconditionSatisfied) {
			Map<String, ExpressionVariable> listVars = this.getVars4Expression(this.testExpr, new HashMap<String, ExpressionVariable>(), table, fields, new ArrayList<>());
			boolean resbool = this.evaluateExpression(this.testExpr, new ArrayList<ExpressionVariable>(listVars.values()));
			if (!resbool) {
				loggerService.debug(this.name + " failed row " + Long.toString(rowNumber));
				if (this.message != null) {
					throw new TableCheckException(table.getUri(), rowNumber, this.name + " " + this.message.getText());	
				} else {
					// The bundle pattern receives the assertion name as its only format argument.
					throw new TableCheckException(table.getUri(), rowNumber, String.format(resourceBundle.getString("ValueAssertionCheck.message"), this.name));
				}
			} else {
				loggerService.debug(this.name + " satisfied row " + Long.toString(rowNumber));
			}
		} else {
			loggerService.debug(this.name + " skipped (precondition not satisfied) row " + Long.toString(rowNumber));
		}
	}
}
