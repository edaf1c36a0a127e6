/*
 * Compiles "%{...}%" expression strings into a tree of Operable nodes and evaluates that tree
 * against a database Cursor, an array of cursors, a map of keyed cursors or plain values. compile
 * splits the text on " or " and then on " and ". createOperation turns each remaining clause into
 * a leaf: an operator comparison, a variable truth test, a switch, or a reflective call to a
 * permitted method, optionally wrapped in a ternary Conditional. At evaluation, composite nodes
 * pass their input down to their children, and MethodOperation leaves fill their argument slots
 * from cursor columns or positional values before invoking the method. SwitchOperation,
 * FirstMatchOperation and EqualityOperation add case selection, and LogicalStatement lets a
 * compiled expression act as a case value through equals.
 */
package com.priviza.android.script;

import android.database.Cursor;

import androidx.transition.ViewGroupUtilsApi14;

import com.priviza.android.logging.Logger;
import com.priviza.android.util.StringUtil;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@SuppressWarnings ("unchecked")
public final class Evaluator {

	// Group 1 is a name of letters, optionally preceded by a dot, and group 2 is the text after
	// "(" up to the first ")"; for "hasPrefix($url, http)" they are "hasPrefix" and "$url, http".
	public static final Pattern METHOD_NAME_PATTERN = Pattern.compile("\\.?([a-zA-Z]*)\\ *\\(([^\\)]*)");
	// Same shape as METHOD_NAME_PATTERN but without the optional leading dot.
	public static final Pattern CLASS_PATTERN = Pattern.compile("([a-zA-Z]*)\\ *\\(([^\\)]*)");
	public static final Pattern CONDITION_PATTERN = Pattern.compile("\\?([^:]*):([^:]*)"); // Group 1 is the value if true and group 2 the value if false.
	// find returns the leftmost operator token in the clause, and that single token decides the
	// comparison for the whole clause.
	public static final Pattern INNER_OP_PATTERN = Pattern.compile("(!=)|(=)|(>)|(<)");

	// Returns null when value is not an expression or no root could be built. " or " is split
	// first, so "and" binds tighter: "$a and $b or $c" becomes Or[And[$a, $b], $c]. Once an
	// or-split happens the Evaluator is always created, even if every clause failed and the Or
	// list is empty.
	public static Evaluator compile(
		String value ) {

		Evaluator evaluator = null;

		if( isExpression( value ) ) {
			// Every "%{" and "}%" is removed, not only the outer pair, and then surrounding
			// whitespace is trimmed.
			value = value.replace( "%{", "" ).replace( "}%", "" ).trim();

			String[] orClauses = value.split( " or " );
			// The separators need their surrounding spaces, so "$a and$b" stays one clause;
			// andClauses is only used when there is no " or ".
			String[] andClauses = value.split( " and " );

			final Operable rootOperable;

			// More than one or-clause means an OrOperation root; each clause then gets its own
			// and-split.
			if( orClauses.length > 1 ) {
				OrOperation orOperation = new OrOperation();
				rootOperable = orOperation;

				for( String clause : orClauses ) {
					// The clause text is passed as well for the single-clause case; clauses that
					// fail to compile (null) are dropped from the Or list.
					Operable clauseOperable = compileAndOperableSet( clause, clause.split( " and " ) );

					if( clauseOperable != null ) {
						orOperation.operations.add( clauseOperable );
					}
				}
			} else {
				// No " or " present, so the whole value is treated as one and-set.
				rootOperable = compileAndOperableSet( value, andClauses );
			}

			if( rootOperable != null ) {
				evaluator = new Evaluator( rootOperable );
			}
		}

		return evaluator;
	}

	// Builds an AndOperation when andClauses has more than one entry, otherwise compiles value as
	// a single leaf; andClauses is expected to be value split on " and ". Null sub-results are
	// dropped, while a failing single clause makes the result null.
	public static Operable compileAndOperableSet(
		String value,
		String[] andClauses ) {

		final Operable andOperable;

		if( andClauses.length > 1 ) {
			AndOperation rootAndOperable = new AndOperation();
			andOperable = rootAndOperable;

			for( String subClause : andClauses ) {
				Operable subOperable = createOperation( subClause );

				if( subOperable != null ) {
					rootAndOperable.operations.add( subOperable );
				}
			}
		} else {
			andOperable = createOperation( value );
		}

		return andOperable;
	}

	// Compiles one clause that contains no "and" or "or". An optional "? then : else" tail is
	// split off first and becomes the root Conditional, with the text before "?" as its test.
	// Tracing "$count > 0 ? yes : no": the Conditional holds " yes " and " no" untrimmed, and the
	// test "$count > 0" finds ">". This gives MethodOperation(isGreaterThan, ["$count", "0"]),
	// which is set on the Conditional through evaluateBefore. Logs and returns null when nothing
	// fits.
	public static Operable createOperation(
		final String value ) {

		Operable rootOperable = null;

		Conditional selectedCondition = null;

		String testValue = value;

		final Matcher conditionMatcher = CONDITION_PATTERN.matcher( value );

		// Each branch stops at the next ":", so neither the then-text nor the else-text can
		// contain a colon.
		if( conditionMatcher.find() ) {
			String thenValue = conditionMatcher.group( 1 );
			String elseValue = conditionMatcher.group( 2 );

			selectedCondition = new Conditional( thenValue, elseValue );
			rootOperable = selectedCondition;
			// testValue keeps only the text before "?", so the operator and variable checks below
			// see the test alone.
			testValue = value.substring( 0, conditionMatcher.start() ).trim();
		}

		final Matcher innerOpMatcher = INNER_OP_PATTERN.matcher( testValue );

		if( innerOpMatcher.find() ) {
			String opName = innerOpMatcher.group();
			Method operation = ShorthandOperations.getMethod( opName );

			if( rootOperable == null ) {
				// splitAndTrim uses opName as a regex; these tokens carry no special regex
				// meaning, so "$a != 1" splits into ["$a", "1"].
				rootOperable = new MethodOperation( operation, splitAndTrim( testValue, opName ) );
			} else {
				selectedCondition.evaluateBefore( new MethodOperation( operation, splitAndTrim( testValue, opName ) ) );
			}
		} else if( VariableUtil.isVariable( testValue ) ) {
			// When VariableUtil.isVariable accepts the whole test, such as "$flag", it becomes
			// StringFunctions.isTrue applied to that variable.
			Method isTrue = ViewGroupUtilsApi14.getMethodByName( "isTrue", StringFunctions.class );
			if( rootOperable == null ) {
				rootOperable = new MethodOperation( isTrue, new String[]{ testValue } );
			} else {
				selectedCondition.evaluateBefore( new MethodOperation( isTrue, new String[]{ testValue } ) );
			}
		} else {
			// Unlike the branches above, this matcher runs over the full value, including any "?
			// :" tail, and only the first name(...) pair is used.
			final Matcher methodNameMatcher = METHOD_NAME_PATTERN.matcher( value );

			if( methodNameMatcher.find() ) {
				Method operation = null;

				String methodName = methodNameMatcher.group( 1 );
				String parameters = methodNameMatcher.group( 2 );

				if( methodName.equals( "switch" ) ) {
					// A "switch(...)" clause yields a SwitchOperation with no cases, which must
					// then be added through addCase; it replaces any Conditional built above.
					rootOperable = new SwitchOperation( splitAndTrim( parameters, "," ) );
				} else {
					if( StringUtil.isUsable( methodName ) ) {
						// A cached entry is reused only when its name equals the requested one.
						// Otherwise ViewGroupUtilsApi14.getMethodByName searches StringFunctions,
						// String and SQL, and only a non-null result is cached, so unknown names
						// are looked up again on every compile.
						operation = methodCache.get( methodName );

						if( operation == null || !operation.getName().equals( methodName ) ) {
							operation = ViewGroupUtilsApi14.getMethodByName( methodName, StringFunctions.class, String.class, SQL.class );

							if( operation != null ) {
								methodCache.put( methodName, operation );
							}
						}
					}

					// An unknown name leaves operation null, so the clause produces no operable
					// and is logged below.
					if( operation != null ) {
						if( rootOperable == null ) {
							rootOperable = new MethodOperation( operation, splitAndTrim( parameters, "," ) );
						} else {
							selectedCondition.evaluateBefore( new MethodOperation( operation, splitAndTrim( parameters, "," ) ) );
						}
					}
				}
			}
		}

		if( rootOperable == null ) {
			// The exception is only logged, never thrown; callers just receive null.
			final IllegalArgumentException illarg = new IllegalArgumentException( "Evaluation of \"" + value + "\" will always fail." );
			Logger.getGlobal().log( illarg.getMessage(), illarg );
		}

		return rootOperable;
	}

	public static boolean isExpression(
		String value ) {

		// Only the opening marker is checked; the closing "}%" is not required.
		return value != null && value.trim().startsWith( "%{" );
	}

	public static String[] splitAndTrim(
		String value,
		String separator ) {

		// separator is a regular expression per String.split, and trailing empty pieces are
		// dropped, so "a, b," gives ["a", "b"].
		String[] pieces = value.split( separator );

		for( int index = 0; index < pieces.length; index++ ) {
			pieces[index] = pieces[index].trim();
		}

		return pieces;
	}

	// Root of the compiled tree; every evaluation starts here.
	public final Operable operation;

	public Evaluator(
		Operable operation ) {

		this.operation = operation;
	}

	// Evaluates the root against the cursor's current row through doOperation(Cursor); a root that
	// does not override that variant returns null. The cast to T is unchecked, so a mismatch
	// surfaces as ClassCastException where the caller uses the result.
	public <T> T evaluateWithParameters(
		Cursor cursor ) {

		return (T)operation.doOperation( cursor );
	}

	// Every variant defaults to null, so a node answers only the input kinds it overrides.
	// evaluateBefore defaults to a no-op, and in this file only Conditional stores the operable it
	// receives.
	public interface Operable {

		default Object doOperation(
			Map<String, Object> variables ) {

			return null;
		}

		default Object doOperation(
			Object... parameters ) {

			return null;
		}

		default Object doOperation(
			Cursor cursor ) {

			return null;
		}

		default Object doOperation(
			Cursor... parameters ) {

			return null;
		}

		default Object doOperationWithCursors(
			Map<String, Cursor> variables ) {

			return null;
		}

		default void evaluateBefore(
			Operable operable ) {}
	}

	// match defaults to false, so a case that does not override it is never selected by a switch.
	public interface Match extends Operable {

		default boolean match(
			Object value ) {

			return false;
		}
	}

	// Static, so entries are shared by all compiled expressions and kept for the life of the
	// process.
	public static final Map<String, Method> methodCache = new HashMap<>();

	// Leaf that invokes one reflected method. arguments holds the raw strings from the expression:
	// those starting with "$" are variables filled on each call, and the rest are passed as
	// literal strings. parameters is reused across calls as the invoke argument array, and
	// receiver persists as a field between the cursor-based calls.
	public static final class MethodOperation<R> implements Match {

		public final Method method;
		public final String[] arguments;
		public final Object[] parameters;

		public Object receiver;

		public MethodOperation(
			Method method,
			String[] arguments ) {

			this.arguments = arguments;
			// The slot count is fixed by the argument count, so the invoked method must take
			// exactly that many parameters.
			this.parameters = new Object[arguments.length];

			final Class<?> declaringClass = method.getDeclaringClass();

			// Only methods declared by String, StringFunctions, ShorthandOperations or SQL are
			// kept; any other method, or a synthetic one, is logged and leaves method null.
			if( declaringClass != null && !method.isSynthetic() ) {
				if( String.class.equals( declaringClass ) ||
					StringFunctions.class.equals( declaringClass ) ||
					ShorthandOperations.class.equals( declaringClass ) ||
					SQL.class.equals( declaringClass ) ) {

					this.method = method;
				} else {
					Logger.getGlobal().log( new IllegalAccessException( "Our whitelist does not permit use of the method you provided." ) );
					this.method = null;
				}
			} else {
				Logger.getGlobal().log( new IllegalArgumentException( "The given method lacks a class. This is not a tenable state of affairs; we CANNOT take on the risk this implies." ) );
				this.method = null;
			}
		}

		/**
		 * Each "$" argument takes the next positional value in order, while literals pass through
		 * as text: arguments ["$x", "http"] called with ("abc") invoke with ["abc", "http"]. Any
		 * failure, including too few values, is printed and yields null.
		 */
		@Override
		public R doOperation(
			Object... parameters ) {

			Object result = null;

			int varCounter = 0;

			try {
				for( int index = 0; index < this.parameters.length; index++ ) {
					if( arguments[index].startsWith( "$" ) ) {
						this.parameters[index] = parameters[varCounter];
						varCounter++;
					} else {
						this.parameters[index] = arguments[index];
					}
				}

				// This local shadows the receiver field, so this variant neither reads nor updates
				// it.
				Object receiver = null;

				if( !Modifier.isStatic( method.getModifiers() ) ) {
					// For an instance method, the first positional value is the target, converted
					// with String.valueOf when the method is declared by String.
					receiver = parameters[0];

					if( method.getDeclaringClass().getSimpleName().equals( "String" ) ) {
						receiver = String.valueOf( receiver );
					}
				}

				result = method.invoke( receiver, this.parameters );
			} catch( Throwable t ) {
				t.printStackTrace();
			}

			return (R)result;
		}

		/**
		 * Reads each "$" argument from the cursor's current row, using the column name that
		 * VariableUtil.getVariable returns. A missing column or an SQL NULL becomes "", so the
		 * method always receives text. The value in slot 0 also becomes the receiver for instance
		 * methods, such as String methods applied to a column value.
		 */
		@Override
		public R doOperation(
			Cursor cursor ) {

			Object result = null;

			for( int index = 0; index < this.parameters.length; index++ ) {
				if( arguments[index].startsWith( "$" ) ) {
					String columnName = VariableUtil.getVariable( arguments[index] );
					int columnIndex = -1;

					// A dotted name is not looked up when
					// ViewGroupUtilsApi14.doesNotSupportsComplexKeys returns false for this
					// cursor, so that argument becomes "".
					if( columnName.contains( "." ) && !ViewGroupUtilsApi14.doesNotSupportsComplexKeys( cursor ) ) {
						columnIndex = -1;
					} else {
						columnIndex = cursor.getColumnIndex( columnName );
					}

					if( columnIndex != -1 ) {
						this.parameters[index] = cursor.getString( columnIndex );
						if( this.parameters[index] == null ) {
							this.parameters[index] = "";
						}
					} else {
						this.parameters[index] = "";
					}

					// Only a variable in slot 0 updates receiver; with a literal first argument
					// the field keeps whatever the previous call left.
					if( index == 0 ) {
						receiver = this.parameters[index];
					}
				} else {
					this.parameters[index] = arguments[index];
				}
			}

			// Static methods always get a null receiver.
			if( Modifier.isStatic( method.getModifiers() ) ) {
				receiver = null;
			}

			try {
				result = method.invoke( receiver, this.parameters );
			} catch( Throwable t ) {
				t.printStackTrace();
			}

			return (R)result;
		}

		/**
		 * Works like the single-cursor variant, but each variable is read from the first cursor in
		 * parameters that has the column. With cursors A(id) and B(id, name), "$id" reads A and
		 * "$name" reads B; when no cursor has the column the value is "".
		 */
		@Override
		public R doOperation(
			Cursor... parameters ) {

			Object result = null;

			for( int index = 0; index < this.parameters.length; index++ ) {
				if( arguments[index].startsWith( "$" ) ) {
					String columnName = VariableUtil.getVariable( arguments[index] );
					Cursor cursor = null;

					int columnIndex = -1;

					for( Cursor parameterCursor : parameters ) {
						columnIndex = parameterCursor.getColumnIndex( columnName );

						if( columnIndex != -1 ) {
							cursor = parameterCursor;
							break;
						}
					}

					if( cursor != null ) {
						this.parameters[index] = cursor.getString( columnIndex );
						if( this.parameters[index] == null ) {
							this.parameters[index] = "";
						}
					} else {
						this.parameters[index] = "";
					}

					if( index == 0 ) {
						receiver = this.parameters[index];
					}
				} else {
					this.parameters[index] = arguments[index];
				}
			}

			if( Modifier.isStatic( method.getModifiers() ) ) {
				receiver = null;
			}

			try {
				result = method.invoke( receiver, this.parameters );
			} catch( Throwable t ) {
				t.printStackTrace();
			}

			return (R)result;
		}

		/**
		 * Each variable picks its cursor by key: "$user.name" reads column "name" from
		 * cursors.get("user"), and any part after a second dot is ignored. A name without a dot
		 * reads the cursor stored under "this". A value is read only when
		 * ViewGroupUtilsApi14.ensureReadablePosition accepts the cursor.
		 */
		@Override
		public R doOperationWithCursors(
			Map<String, Cursor> cursors ) {

			Object result = null;

			for( int index = 0; index < this.parameters.length; index++ ) {
				if( arguments[index].startsWith( "$" ) ) {
					String columnName = VariableUtil.getVariable( arguments[index] );

					Cursor cursor = null;
					Object value = null;
					String[] pieces;

					try {
						// A "key.column" variable selects the cursor by key, otherwise "this" is used.
						if( ( pieces = columnName.split( "\\." ) ).length > 1 ) {
							String key = pieces[0];
							columnName = pieces[1];
							cursor = cursors.get( key );
						} else {
							cursor = cursors.get( "this" );
						}

						if( ViewGroupUtilsApi14.ensureReadablePosition( cursor ) ) {
							int columnIndex = cursor.getColumnIndex( columnName );
							value = cursor.getString( columnIndex );
						}
					} catch( ClassCastException cce ) {
						throw cce;
					} catch( Throwable t ) {
						Logger.getGlobal().log( "Error getting value in MethodOperation.", t );
					}

					if( value != null ) {
						this.parameters[index] = value;

						// receiver changes only when slot 0 received a non-null value.
						if( index == 0 ) {
							receiver = this.parameters[index];
						}
					}
				} else {
					this.parameters[index] = arguments[index];
				}
			}

			if( Modifier.isStatic( method.getModifiers() ) ) {
				receiver = null;
			}

			try {
				result = method.invoke( receiver, this.parameters );
			} catch( Throwable t ) {
				t.printStackTrace();
			}

			return (R)result;
		}
	}

	// Ternary node: the test set through evaluateBefore is evaluated positionally, returning
	// block1 when it is true and block2 when it is false. Only the Object... variant is
	// overridden, and the test must return a Boolean.
	public static class Conditional implements Match {

		public Operable operable;

		final public String block1;
		final public String block2;

		public Conditional(
			String value1,
			String value2 ) {

			this.block1 = value1;
			this.block2 = value2;
		}

		@Override
		public void evaluateBefore(
			Operable operable ) {
			this.operable = operable;
		}

		@Override
		public Object doOperation(
			Object... parameters ) {

			return ( (Boolean)operable.doOperation( parameters ) ).booleanValue() ? block1 : block2;
		}
	}

	// arguments[0] names the variable being switched on. Cases are tried in insertion order, and
	// the first whose match accepts the value produces the result through its positional
	// doOperation; when no case matches, the result is null.
	public static class SwitchOperation implements Match {

		public final String[] arguments;
		public List<Match> cases = new ArrayList<>();

		public SwitchOperation(
			String[] arguments ) {

			this.arguments = arguments;
		}

		public void addCase(
			Match match ) {

			if( match != null ) {
				cases.add( match );
			}
		}

		/**
		 * Positional variant: true when arguments[0] equals real[0] by String.equals, so arguments
		 * ["red"] with real ["red"] gives true.
		 */
		@Override
		public Object doOperation(
			Object[] real ) {

			final Boolean result;

			String value = arguments[0];

			if( value.equals( real[0] ) ) {
				result = true;
			} else {
				result = false;
			}

			return result;
		}

		@Override
		public Object doOperation(
			Map<String, Object> variables ) {

			// The switched value is looked up under the name VariableUtil.getVariable gives for
			// arguments[0]; an absent key gives null, which an EqualityOperation holding null
			// still matches.
			Object real = variables.get( VariableUtil.getVariable( arguments[0] ) );

			Match selectedMatch = null;

			for( Match current : cases ) {
				if( current.match( real ) ) {
					selectedMatch = current;
					break;
				}
			}

			Object result = null;

			if( selectedMatch != null ) {
				result = selectedMatch.doOperation( real );
			}

			return result;
		}

		@Override
		public Object doOperation(
			Cursor cursor ) {

			String columnName = VariableUtil.getVariable( arguments[0] );
			int columnIndex = cursor.getColumnIndex( columnName );
			Match selectedMatch = null;

			String real = null;

			// A column missing from the cursor skips every case, so the result is null.
			if( columnIndex != -1 ) {
				real = cursor.getString( columnIndex );

				for( Match current : cases ) {
					if( current.match( real ) ) {
						selectedMatch = current;
						break;
					}
				}
			}

			Object result = null;

			if( selectedMatch != null ) {
				result = selectedMatch.doOperation( real );
			}

			return result;
		}
	}

	// Tests each case against the whole input (cursor, cursor array or cursor map) instead of one
	// extracted value. An EqualityOperation case whose value is an expression evaluates it through
	// LogicalStatement.equals. The chosen case is called with a single null argument, so
	// ReturnOperation cases yield their fixed value. These overrides never read arguments,
	// including when the no-argument constructor sets it to null.
	public static class FirstMatchOperation extends SwitchOperation {

		public FirstMatchOperation(
			String[] arguments ) {

			super( arguments );
		}

		public FirstMatchOperation() {

			super( null );
		}

		@Override
		public Object doOperation(
			Cursor cursor ) {

			Match selectedMatch = null;

			for( Match current : cases ) {
				if( current.match( cursor ) ) {
					selectedMatch = current;
					break;
				}
			}

			Object result = null;

			if( selectedMatch != null ) {
				// An explicit array holding one null element, not a null array.
				result = selectedMatch.doOperation( new Object[]{ null } );
			}

			return result;
		}

		@Override
		public Object doOperation(
			Cursor... parameters ) {

			Match selectedMatch = null;

			for( Match current : cases ) {
				if( current.match( parameters ) ) {
					selectedMatch = current;
					break;
				}
			}

			Object result = null;

			if( selectedMatch != null ) {
				result = selectedMatch.doOperation( new Object[]{ null } );
			}

			return result;
		}

		@Override
		public Object doOperationWithCursors(
			Map<String, Cursor> variables ) {

			Match selectedMatch = null;

			for( Match current : cases ) {
				if( current.match( variables ) ) {
					selectedMatch = current;
					break;
				}
			}

			Object result = null;

			if( selectedMatch != null ) {
				result = selectedMatch.doOperation( new Object[]{ null } );
			}

			return result;
		}
	}

	// Matches exactly like EqualityOperation but yields returnValue. In a FirstMatchOperation,
	// ReturnOperation("%{$age > 17}%", "adult") is selected when the expression holds for the
	// cursor row and then returns "adult".
	public static class ReturnOperation<R, S> extends EqualityOperation<S> {

		public final R returnValue;

		public ReturnOperation(
			Object value,
			R returnValue ) {

			super( value );
			this.returnValue = returnValue;
		}

		@Override
		public R doOperation(
			Object... parameters ) {

			return returnValue;
		}
	}

	// An expression string is compiled once into a LogicalStatement, so match calls
	// LogicalStatement.equals(real) and evaluates the expression against real. Any other value is
	// compared with equals, and a null value matches every input, acting as a default case.
	public static class EqualityOperation<S> implements Match {

		public final S value;

		public EqualityOperation(
			Object value ) {

			if( value instanceof String && Evaluator.isExpression( (String)value ) ) {
				this.value = (S)new LogicalStatement( Evaluator.compile( (String)value ) );
			} else {
				this.value = (S)value;
			}
		}

		@Override
		public Object doOperation(
			Object... parameters ) {

			return value;
		}

		@Override
		public boolean match(
			Object real ) {

			return value == null || value.equals( real );
		}
	}

	// Runs children in order and stops at the first false, returning the last child's result; with
	// no children the result is true. Every child must return a Boolean for the cast to succeed,
	// and only the cursor-based variants are overridden.
	public static class AndOperation implements Match {

		public List<Operable> operations = new ArrayList<>();

		@Override
		public Object doOperation(
			Cursor[] parameters ) {

			Object result = true;

			for( Operable operable : operations ) {
				result = operable.doOperation( parameters );

				if( !(Boolean)result ) {
					break;
				}
			}

			return result;
		}

		@Override
		public Object doOperation(
			Cursor parameters ) {

			Object result = true;

			for( Operable operable : operations ) {
				result = operable.doOperation( parameters );

				if( !(Boolean)result ) {
					break;
				}
			}

			return result;
		}

		@Override
		public Object doOperationWithCursors(
			Map map ) {

			Object result = true;

			for( Operable operable : operations ) {
				result = operable.doOperationWithCursors( map );

				if( !(Boolean)result ) {
					break;
				}
			}

			return result;
		}
	}

	// Runs children in order and stops at the first true, returning that result; otherwise the
	// last child's false is returned.
	public static class OrOperation implements Match {

		public List<Operable> operations = new ArrayList<>();

		@Override
		public Object doOperation(
			Cursor[] parameters ) {

			Object result = true;

			for( Operable operable : operations ) {
				result = operable.doOperation( parameters );

				if( (Boolean)result ) {
					break;
				}
			}

			return result;
		}

		@Override
		public Object doOperation(
			Cursor parameters ) {

			Object result = true;

			for( Operable operable : operations ) {
				result = operable.doOperation( parameters );

				if( (Boolean)result ) {
					break;
				}
			}

			return result;
		}

		@Override
		public Object doOperationWithCursors(
			Map map ) {

			Object result = true;

			for( Operable operable : operations ) {
				result = operable.doOperationWithCursors( map );

				if( (Boolean)result ) {
					break;
				}
			}

			return result;
		}
	}

	// Lets a compiled expression stand in as a value compared with equals, with the runtime type
	// of the compared object choosing the evaluation variant. A null argument gives false.
	public static class LogicalStatement {

		public final Evaluator evaluator;

		public LogicalStatement(
			Evaluator evaluator ) {

			this.evaluator = evaluator;
		}

		@Override
		public boolean equals(
			Object compared ) {

			boolean result = false;

			if( compared instanceof Map ) {
				try {
					// An unchecked map cast; a ClassCastException from non-cursor values, rethrown
					// by MethodOperation, sends evaluation to the variable-map variant.
					result = ( (Boolean)evaluator.operation.doOperationWithCursors( (Map<String, Cursor>)compared ) ).booleanValue();
				} catch( ClassCastException cce ) {
					result = ( (Boolean)evaluator.operation.doOperation( (Map<String, Object>)compared ) ).booleanValue();
				}
			} else if( compared instanceof Cursor ) {
				result = evaluator.<Boolean>evaluateWithParameters( (Cursor)compared ).booleanValue();
			} else if( compared != null && compared.getClass().isArray() &&
				Cursor.class.isAssignableFrom( compared.getClass().getComponentType() ) ) {
				result = ( (Boolean)evaluator.operation.doOperation( (Cursor[])compared ) ).booleanValue();
			} else if( compared != null ) {
				// Any other object goes through the positional variant as a single argument.
				result = ( (Boolean)evaluator.operation.doOperation( compared ) ).booleanValue();
			}

			return result;
		}
	}
}
