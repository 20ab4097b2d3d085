// These members were moved from src/main/java/unnamed/AnalyticsTracker.java
	public static final AnalyticsTracker KIND_2 = new AnalyticsTracker(2);
	/**
	 * Along with KIND_2, these are shared instances for kinds 2 through 10; each instance's kind
	 * decides the branch taken by every switch on kind below.
	 */
	public static final AnalyticsTracker KIND_3 = new AnalyticsTracker(3);
	public static final AnalyticsTracker KIND_4 = new AnalyticsTracker(4);
	public static final AnalyticsTracker KIND_5 = new AnalyticsTracker(5);
	public static final AnalyticsTracker KIND_6 = new AnalyticsTracker(6);
	public static final AnalyticsTracker KIND_7 = new AnalyticsTracker(7);
	public static final AnalyticsTracker KIND_8 = new AnalyticsTracker(8);
	public static final AnalyticsTracker KIND_9 = new AnalyticsTracker(9);
	public static final AnalyticsTracker KIND_10 = new AnalyticsTracker(10);

	/**
	 * Read by each switch below; a kind matched by no case takes that switch's default branch.
	 */
	public final int kind;

	public AnalyticsTracker(int kind)
	{
		this.kind = kind;
	}

	// replaces the shared empty unknown-field set with a fresh one that can be written to
	public static ProtoUnknownFields getMutableUnknownFields(Object message)
	{
		ProtoMessage typedMessage = (ProtoMessage) message;
		ProtoUnknownFields unknownFields = typedMessage.unknownFields;

		// Compared by identity, so only the shared EMPTY set is replaced; a set the message
		// already owns is returned as is.
		if (unknownFields == ProtoUnknownFields.EMPTY)
		{
			unknownFields = ProtoUnknownFields.create();
			typedMessage.unknownFields = unknownFields;
		}

		return unknownFields;
	}

	// reads the current field by its wire type and stores it in the given unknown-field set
	public static boolean mergeOneField(int depth, ProtoReader reader, Object target) throws IOException
	{
		ProtoInput input = (ProtoInput) reader.input;
		int tag = reader.tag;
		// The field number sits above the low three bits and the wire type in them: tag 26 gives
		// field 3 (26 >>> 3) and wire type 2 (26 & 7).
		int fieldNumber = tag >>> 3;
		int wireType = tag & 7;

		switch (wireType)
		{
			case 0:
			{
				reader.requireWireType(0);
				long value = input.readInt64();
				((ProtoUnknownFields) target).store(fieldNumber << 3, value);
				return true;
			}
			case 1:
			{
				reader.requireWireType(1);
				long value = input.readFixed64();
				((ProtoUnknownFields) target).store(fieldNumber << 3 | 1, value);
				return true;
			}
			case 2:
			{
				ProtoBytes value = reader.readBytes();
				((ProtoUnknownFields) target).store(fieldNumber << 3 | 2, value);
				return true;
			}
			case 3:
			{
				// A group gets a fresh set of its own for its nested fields and is stored in the
				// parent as one value under wire type 3.
				ProtoUnknownFields group = ProtoUnknownFields.create();
				int groupTag = fieldNumber << 3;
				int nextDepth = depth + 1;

				// Top-level fields are read at depth 0, so a group opened at depth 99 gives
				// nextDepth 100 and is reported instead of read.
				if (nextDepth >= 100)
				{
					ProtoErrors.invalid("Protocol message had too many levels of nesting.  May be malicious.  Use setRecursionLimit() to increase the recursion depth limit.");
					return false;
				}

				// Stops when nextField returns Integer.MAX_VALUE or a nested call returns false,
				// as case 4 does for an end-group tag inside a group.
				while (reader.nextField() != Integer.MAX_VALUE && mergeOneField(nextDepth, reader, group)) {}

				// The end tag must repeat the field number with wire type 4: for field 3 that is 3
				// << 3 | 4 = 28.
				if ((groupTag | 4) != reader.tag)
				{
					ProtoErrors.invalid("Protocol message end-group tag did not match expected tag.");
					return false;
				}

				if (group.isMutable)
					group.isMutable = false;

				((ProtoUnknownFields) target).store(groupTag | 3, group);
				return true;
			}
			case 4:
			{
				// At depth 0 there is no open group to close, so the end tag is reported.
				if (depth != 0)
					return false;

				ProtoErrors.invalid("Protocol message end-group tag did not match expected tag.");
				return false;
			}
			case 5:
			{
				reader.requireWireType(5);
				int value = input.readFixed32();
				((ProtoUnknownFields) target).store(5 | fieldNumber << 3, value);
				return true;
			}
			default:
				ProtoErrors.invalidWireType();
				return false;
		}
	}

	public static CrashSettings defaultSettings(TimeSource timeSource)
	{
		SessionLimits sessionLimits = new SessionLimits(8);
		ReportingFlags reportingFlags = new ReportingFlags(true, false, false);
		// the defaults expire one hour from now
		long expiresAt = System.currentTimeMillis() + 3600000L;
		return new CrashSettings(expiresAt, sessionLimits, reportingFlags, 10.0, 1.2, 60);
	}

	// wraps every named component so that its factory also carries the component name
	public List processRegistrar(ComponentRegistrar registrar)
	{
		ArrayList list = new ArrayList<>();

		for (ComponentDef component : (List<ComponentDef>) registrar.getComponents())
		{
			String name = component.name;

			// A named component is rebuilt with all fields kept but the factory, which becomes a
			// NamedFactory holding the name and the original component.
			if (name != null)
			{
				NamedFactory factory = new NamedFactory(name, 0, component);
				component = new ComponentDef(name, component.interfaces, component.dependencies, component.instantiation, component.kind, factory, component.events);
			}

			list.add(component);
		}

		return list;
	}

	@Override
	public byte[] copyRange(byte[] bytes, int offset, int length)
	{
		// The end index is exclusive: offset 2 and length 3 copy bytes 2, 3 and 4; past the
		// array's end copyOfRange pads with zeros.
		return Arrays.copyOfRange(bytes, offset, length + offset);
	}

	@Override
	public void onMenuClosed(MenuHolder menu, boolean allMenusAreClosing) {}

	@Override
	public ViewModelBase create(Class modelClass)
	{
		// Only kind 26 yields a ToggleViewModel built with true; any other kind yields a
		// PlainViewModel, whatever class is asked for.
		switch (kind)
		{
			case 26:
				return new ToggleViewModel(true);
			default:
				return new PlainViewModel();
		}
	}

	@Override
	public CrashSettings buildFromJson(TimeSource timeSource, JSONObject json)
	{
		return defaultSettings(timeSource);
	}

	@Override
	public Object getInstance(String algorithm, Provider provider)
	{
		try
		{
			switch (kind)
			{
				case 21:
					// A null provider lets the platform pick one; kind 21 gives a Cipher, 22 a
					// KeyPairGenerator and any other kind a Signature.
					return provider == null ? Cipher.getInstance(algorithm) : Cipher.getInstance(algorithm, provider);
				case 22:
					return provider == null ? KeyPairGenerator.getInstance(algorithm)
							: KeyPairGenerator.getInstance(algorithm, provider);
				default:
					return provider == null ? Signature.getInstance(algorithm) : Signature.getInstance(algorithm, provider);
			}
		}
		catch (Throwable thrown)
		{
			// Checked lookup failures such as NoSuchAlgorithmException leave unwrapped;
			// sneakyThrow itself throws, so this throw is never reached.
			throw sneakyThrow(thrown);
		}
	}

	@Override
	public ViewModelBase createWithExtras(Class modelClass, CreationArgs extras)
	{
		switch (kind)
		{
			case 26:
				return create(modelClass);
			default:
				return create(modelClass);
		}
	}

	@Override
	public float upperBound()
	{
		// With this 0 to 1 range, isEmpty true and changedAt false, this kind offers no keyframes;
		// isCachedAt and currentFrame throw if reached.
		return 1.0F;
	}

	@Override
	public Object get()
	{
		return EmptyValue.INSTANCE;
	}

	@Override
	public boolean isCachedAt(float progress)
	{
		throw new IllegalStateException("not implemented");
	}

	@Override
	public float lowerBound()
	{
		return 0.0F;
	}

	@Override
	public boolean isEmpty()
	{
		return true;
	}

	@Override
	public Keyframe currentFrame()
	{
		throw new IllegalStateException("not implemented");
	}

	@Override
	public ViewModelBase createForKotlinClass(KotlinClass modelClass, CreationArgs extras)
	{
		switch (kind)
		{
			default:
				return createWithExtras(ClassMapping.javaClassOf(modelClass), extras);
		}
	}

	@Override
	public boolean changedAt(float progress)
	{
		return false;
	}

	@Override
	public Object createComponent(ComponentLookup container)
	{
		switch (kind)
		{
			case 3:
			{
				// Kind 3 adapts the Executor registered under BackgroundExecutor, and any other
				// kind adapts the one under BlockingExecutor.
				Object executor = container.resolve(new QualifiedKey(BackgroundExecutor.class, Executor.class));
				return ExecutorDispatchers.from((Executor) executor);
			}
			default:
			{
				Object executor = container.resolve(new QualifiedKey(BlockingExecutor.class, Executor.class));
				return ExecutorDispatchers.from((Executor) executor);
			}
		}
	}

	@Override
	public boolean onSubMenuOpened(MenuHolder menu)
	{
		return false;
	}

	@Override
	public Object parse(JsonTokenReader reader, float scale)
	{
		switch (kind)
		{
			case 5:
				// One number is scaled and rounded to an int: 2.4 at scale 2 gives 4.8, returned
				// as 5.
				return Math.round(JsonParsing.readFloat(reader) * scale);
			case 8:
			{
				int token = reader.peekToken();
				PointF point;

				if (token == 1)
				{
					point = JsonParsing.readPoint(reader, scale);
				}
				else if (token == 3)
				{
					point = JsonParsing.readPoint(reader, scale);
				}
				else if (token == 7)
				{
					point = new PointF((float) reader.readDouble() * scale, (float) reader.readDouble() * scale);
					while (reader.hasNextValue())
					{
						reader.skip();
					}
				}
				else
				{
					// An unexpected token is logged and gives null rather than an exception.
					Logs.warn("Cannot convert json to point. Next token is ".concat(Texts.tokenName(token)));
					point = null;
				}

				return point;
			}
			default:
			{
				// the pair may come either wrapped in an array or as two bare numbers
				boolean isArray = reader.peekToken() == 1;

				if (isArray)
					reader.openArray();

				float first = (float) reader.readDouble();
				float second = (float) reader.readDouble();

				while (reader.hasNextValue())
				{
					reader.skip();
				}

				if (isArray)
					reader.closeArray();

				// Both numbers are divided by 100 before scaling: 50 and 200 at scale 1 give 0.5
				// and 2.0.
				return new ScalePair(first / 100.0F * scale, second / 100.0F * scale);
			}
		}
	}

	// rethrows a checked exception without declaring it
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
	{
		// The cast to T is unchecked and erased, so the throwable goes out as is, checked or not.
		throw (T) thrown;
	}
